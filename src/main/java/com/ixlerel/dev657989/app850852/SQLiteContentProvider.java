/*
 * Abstract ContentProvider base that keeps one Boolean value per calling thread.
 */
package com.ixlerel.dev657989.app850852;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}

/*
 * Abstract base for content providers, holding a per-thread transaction state flag.
 */
package com.ixlerel.dev24829.app154776;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> transactionActive = new ThreadLocal<Boolean>();
}

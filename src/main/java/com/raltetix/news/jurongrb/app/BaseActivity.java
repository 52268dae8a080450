/*
 * Base screen type whose subclasses get the ORMLite DatabaseHelper through getHelper().
 */
package com.raltetix.news.jurongrb.app;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.raltetix.news.jurongrb.db.DatabaseHelper;

public class BaseActivity extends OrmLiteBaseActivity<DatabaseHelper> {
}

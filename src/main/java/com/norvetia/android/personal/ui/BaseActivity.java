/*
 * Empty Activity subclass that screens such as SearchResult extend; it adds no behavior.
 */
package com.norvetia.android.personal.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}

/*
 * Declares a DBHelper class with no fields or methods.
 */
package com.norvetia.android.personal.db;

public class DBHelper {
}

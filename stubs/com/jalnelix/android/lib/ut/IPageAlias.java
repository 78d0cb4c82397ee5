/*
 * Replacement of the outside tracking library: the name a page is tracked under.
 */
package com.jalnelix.android.lib.ut;

public interface IPageAlias {

    String spm();
}

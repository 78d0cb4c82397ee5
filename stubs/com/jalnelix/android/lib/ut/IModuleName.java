/*
 * Replacement of the outside tracking library: the module a page belongs to.
 */
package com.jalnelix.android.lib.ut;

public interface IModuleName {

    String module();
}

/*
 * Stand-in for the OAID library (a device service), which the oaid providers reach only by
 * reflection. The classes of one release, with only the members the providers call.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}

// Stand-in for the MSA OAID SDK (com.bun.supplier): the identifiers handed to the callback.
package com.bun.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}

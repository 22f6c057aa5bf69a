/*
 * Plain holder pairing a command type with a vendor type; both start null.
 */
package com.GalteTix.RivaTurbo.models;

import com.GalteTix.RivaTurbo.ApplicationConsts;

public class CommandModel {
    public ApplicationConsts.COMMAND commandType;
    public ApplicationConsts.VENDOR_TYPE vendorType;
}

/*
 * Gives each country a distinct power of two from 1 to 32768, so several countries can be combined
 * into one int with bitwise OR without overlap. findByValue matches single values only: 2 returns
 * RC_Germany, but 3, which is 1 OR 2, throws IllegalArgumentException.
 */
package com.mitavik.ReceiptCapture;

public enum ReceiptCountriesEnum {
    RC_Usa(1),
    RC_Germany(2),
    RC_Italy(4),
    RC_France(8),
    RC_Brazil(16),
    RC_Russia(32),
    RC_Spain(64),
    RC_UnitedKingdom(128),
    RC_Australia(256),
    RC_Canada(512),
    RC_Netherlands(1024),
    RC_China(2048),
    RC_Taiwan(4096),
    RC_Japan(8192),
    RC_Korea(16384),
    RC_Singapore(32768);

    private final int value;
    public int getValue() { return value; }
    ReceiptCountriesEnum(int value) { this.value = value; }
    protected static ReceiptCountriesEnum findByValue(int value) throws IllegalArgumentException {
        ReceiptCountriesEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}

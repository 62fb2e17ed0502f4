/*
 * Lists image file formats with int codes running without gaps from 0, the unknown format, through
 * 31. findByValue turns a code back into its constant with a linear scan over values(), so 21
 * gives IFF_PDF, while 32 or -1 throws IllegalArgumentException. getValue converts in the other
 * direction.
 */
package com.mitavik.ReceiptCapture;

public enum ImageFileFormatEnum {
    IFF_UnknownFormat(0),
    IFF_BmpBwUncompressed(1),
    IFF_BmpGrayUncompressed(2),
    IFF_BmpColorUncompressed(3),
    IFF_JpegGrayJfif(4),
    IFF_JpegColorJfif(5),
    IFF_PngBwPng(6),
    IFF_PngGrayPng(7),
    IFF_PngColorPng(8),
    IFF_TiffBwUncompressed(9),
    IFF_TiffBwCcittGroup3(10),
    IFF_TiffBwCcittGroup4(11),
    IFF_TiffBwPackbits(12),
    IFF_TiffGrayUncompressed(13),
    IFF_TiffGrayPackbits(14),
    IFF_TiffGrayJpegJfif(15),
    IFF_TiffColorUncompressed(16),
    IFF_TiffColorPackbits(17),
    IFF_TiffColorJpegJfif(18),
    IFF_Jpeg2kGray(19),
    IFF_Jpeg2kColor(20),
    IFF_PDF(21),
    IFF_TiffBwLZW(22),
    IFF_TiffGrayLZW(23),
    IFF_TiffColorLZW(24),
    IFF_TiffBwZip(25),
    IFF_TiffGrayZip(26),
    IFF_TiffColorZip(27),
    IFF_GifBwLZW(28),
    IFF_GifGrayLZW(29),
    IFF_GifColorLZW(30),
    IFF_JBIG2(31);

    private final int value;
    public int getValue() { return value; }
    ImageFileFormatEnum(int value) { this.value = value; }
    /**
     * On an enum, protected still grants package access, so other classes in this package can call
     * this method.
     */
    protected static ImageFileFormatEnum findByValue(int value) throws IllegalArgumentException {
        ImageFileFormatEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}

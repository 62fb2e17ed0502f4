/*
 * Builds an image document from RecognizerTest.RECEIPT with preprocessing only. It then checks
 * rotation, resolution change, coordinate conversion between planes, converter save and load,
 * image writing in several formats, and painting a region. convert wraps ConvertCoordinates, which
 * reads and overwrites its Ref arguments.
 */
package com.mitavik.ReceiptCapture;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A receipt's image document, its operations, images and coordinates. */
class ImageDocumentTest {
    @TempDir Path dir;

    /**
     * Each call makes a new recognizer, so image changes in one test never reach another.
     */
    static IImageDocument document() throws Exception {
        IEngine engine = Native.engine();
        IImagePreprocessingParams keep = engine.CreateImagePreprocessingParams();
        // Skew and resolution correction are turned off, and the receipt is preprocessed but not
        // recognized, as the assertion below checks.
        keep.setCorrectSkew(ThreeStatePropertyValueEnum.TVL_False);
        keep.setCorrectResolution(ThreeStatePropertyValueEnum.TVL_False);
        IReceiptRecognizer recognizer = engine.CreateReceiptRecognizer();
        recognizer.AddImageFile(RecognizerTest.RECEIPT, null);
        recognizer.Preprocess(keep, null);
        IReceipt receipt = recognizer.getReceipts().Item(0);
        assertFalse(receipt.getIsRecognized());
        return receipt.getImageDocument();
    }

    static int[] convert(ICoordinatesConverter converter, ImagePlaneEnum from, ImagePlaneEnum to, int x, int y) {
        // The Refs start as the input point and hold the converted point once ConvertCoordinates
        // returns.
        Ref<Integer> u = new Ref<>(x), v = new Ref<>(y);
        converter.ConvertCoordinates(from, to, u, v);
        return new int[] {u.get(), v.get()};
    }

    @Test
    void rotationAndResolutionChangeTheImageAndItsCoordinates() throws Exception {
        IImageDocument doc = document();
        IImage before = doc.getColorImage();
        int w = before.getWidth(), h = before.getHeight();
        assertEquals(ImageFileFormatEnum.IFF_PngColorPng, doc.getSourceImageFileFormat());
        doc.Transform(RotationTypeEnum.RT_Clockwise, false, false);
        // Halving the resolution after a clockwise turn makes a w by h image h/2 by w/2; for
        // example, 400 by 600 becomes 300 by 200.
        doc.ChangeResolution(doc.getColorImage().getXResolution() / 2);
        assertEquals(RotationTypeEnum.RT_Clockwise, doc.getImageRotation());
        IImage after = doc.getGrayImage();
        assertEquals(ImageColorTypeEnum.ICT_Gray, after.getImageColorType());
        assertArrayEquals(new int[] {h / 2, w / 2}, new int[] {after.getWidth(), after.getHeight()});
        ICoordinatesConverter converter = doc.getCoordinatesConverter();
        // A clockwise turn sends base (x, y) to (h - 1 - y, x), and halving gives ((h - 1 - y) /
        // 2, x / 2). For (10, 21) that is ((h - 22) / 2, 5), and the reverse conversion must give
        // (10, 21) back.
        assertArrayEquals(new int[] {(h - 1 - 21) / 2, 5}, convert(converter, ImagePlaneEnum.IP_Base, ImagePlaneEnum.IP_Modified, 10, 21));
        assertArrayEquals(new int[] {10, 21}, convert(converter, ImagePlaneEnum.IP_Modified, ImagePlaneEnum.IP_Base, (h - 1 - 21) / 2, 5));
        Path saved = dir.resolve("converter.txt");
        converter.SaveToFile(saved.toString());
        // The loaded converter belongs to a fresh, untransformed document, yet after LoadFromFile
        // it must convert like the saved one.
        ICoordinatesConverter loaded = document().getCoordinatesConverter();
        loaded.LoadFromFile(saved.toString());
        assertArrayEquals(convert(converter, ImagePlaneEnum.IP_Preview, ImagePlaneEnum.IP_Base, 30, 40),
            convert(loaded, ImagePlaneEnum.IP_Preview, ImagePlaneEnum.IP_Base, 30, 40));
        File file = dir.resolve("page.tif").toFile();
        // The TIFF is only checked for being non-empty. The PNG is read back with ImageIO for its
        // size, and the PDF is checked only by its %PDF header.
        doc.getBlackWhiteImage().WriteToFile(file.getPath(), ImageFileFormatEnum.IFF_TiffBwCcittGroup4, null);
        File png = dir.resolve("page.png").toFile();
        after.WriteToFile(png.getPath(), ImageFileFormatEnum.IFF_PngGrayPng, null);
        BufferedImage back = ImageIO.read(png);
        assertArrayEquals(new int[] {h / 2, w / 2}, new int[] {back.getWidth(), back.getHeight()});
        assertTrue(file.length() > 0);
        File pdf = dir.resolve("page.pdf").toFile();
        after.WriteToFile(pdf.getPath(), ImageFileFormatEnum.IFF_PDF, null);
        // ISO_8859_1 maps every byte to a char, so reading binary PDF data as text cannot fail.
        assertTrue(Files.readString(pdf.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    void paintChangesThePixelsInsideTheRegionOnly() throws Exception {
        IImageDocument doc = document();
        File plain = dir.resolve("plain.png").toFile(), painted = dir.resolve("painted.png").toFile();
        doc.getColorImage().WriteToFile(plain.getPath(), ImageFileFormatEnum.IFF_PngColorPng, null);
        IImageModification modification = Native.engine().CreateImageModification();
        IRegion region = Native.engine().CreateRegion();
        region.AddRect(10, 10, 60, 40);
        // The colour is opaque red in ARGB. The loop masks off alpha, since getRGB returns it too.
        modification.AddPaintRegion(region, 0xFFFF0000);
        doc.Modify(modification);
        doc.getColorImage().WriteToFile(painted.getPath(), ImageFileFormatEnum.IFF_PngColorPng, null);
        BufferedImage a = ImageIO.read(plain), b = ImageIO.read(painted);
        // Every pixel is checked: inside the region it must be pure red, and outside it must equal
        // the unpainted image. This shows that painting does not spill past the rectangle edges.
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (region.IsPointInRegion(x, y)) assertEquals(0xFF0000, b.getRGB(x, y) & 0xFFFFFF);
                else assertEquals(a.getRGB(x, y), b.getRGB(x, y));
    }
}

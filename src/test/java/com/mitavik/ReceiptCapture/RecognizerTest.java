/*
 * Drives the receipt recognizer from the Native engine end to end. Each test creates a recognizer,
 * feeds it an image from a file, a page list of a TIFF or a stream, runs Process or Preprocess,
 * and then checks the receipt fields, events or errors that result. The recognize helper covers
 * the common path of adding a file and processing it. Images built during a test are written under
 * the JUnit temporary directory.
 */
package com.mitavik.ReceiptCapture;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recognizing receipts, reading their fields, and the recognition events. */
class RecognizerTest {
    /**
     * Path.of resolves this relative path against the working directory, so the tests expect to
     * run from the project root.
     */
    static final String RECEIPT = Path.of("src/test/resources/receipt.png").toAbsolutePath().toString();
    /**
     * JUnit injects a fresh temporary directory for each test and removes it afterwards.
     */
    @TempDir Path dir;

    /**
     * Passes null for the per-image and preprocessing arguments, and synthesis may be null too. It
     * asserts that exactly one receipt came out before returning Item(0), so an image split into
     * several receipts fails here instead of quietly yielding the first one.
     */
    static IReceipt recognize(String file, IReceiptSynthesisParams synthesis) throws Exception {
        IReceiptRecognizer recognizer = Native.engine().CreateReceiptRecognizer();
        recognizer.AddImageFile(file, null);
        recognizer.Process(null, synthesis);
        assertEquals(1, recognizer.getReceipts().getCount());
        return recognizer.getReceipts().Item(0);
    }

    @Test
    void readsTheFieldsAsTheyStandInTheImage() throws Exception {
        IReceipt receipt = recognize(RECEIPT, null);
        assertTrue(receipt.getIsRecognized());
        assertEquals("CORNER GROCERY", receipt.getVendorField().getNormalizedValue());
        IReceiptAddressField address = receipt.getAddressField();
        assertEquals("Springfield", address.getCity().getRecognizedText().getText());
        assertEquals("62704", address.getZipCode().getRecognizedText().getText());
        assertEquals("2175550143", receipt.getPhoneField().getNormalizedValue());
        IReceiptDateField date = receipt.getDateField();
        // Comparing the three parts as one array shows the whole date on a mismatch. With default
        // settings the image reads as month 3, day 4, the reverse of the German case below.
        assertArrayEquals(new int[] {2026, 3, 4}, new int[] {date.getYear(), date.getMonth(), date.getDay()});
        assertEquals(14, receipt.getTimeField().getHour());
        IReceiptLineItems items = receipt.getReceiptLineItems();
        assertEquals(3, items.getCount());
        IReceiptLineItem apples = items.Item(0);
        assertEquals("APPLES", apples.getItemName());
        assertEquals(300, apples.getTotal());
        assertEquals(2f, apples.getAmount());
        assertEquals(150, apples.getPricePerUnit());
        assertEquals("1.50", apples.GetComponent(ReceiptLineItemComponentTypeEnum.RLC_PricePerUnit).getRecognizedText().getText());
        assertEquals("4011", items.Item(1).getSku());
        // The figures add up: subtotal 778 plus tax 64 gives the total 842 checked below.
        assertEquals(778, receipt.getSubTotalField().getValue());
        IReceiptTaxField tax = receipt.getTaxFields().Item(0);
        assertEquals("SALES TAX", tax.getName());
        assertEquals(64, tax.getValue());
        assertEquals(825, tax.getRate());
        assertEquals(64, receipt.getTotalTaxField().getValue());
        assertEquals(842, receipt.getTotalField().getValue());
        // getAsFloat turns the integer 842 into 8.42, two decimal places for this currency.
        assertEquals(8.42f, receipt.getTotalField().getAsFloat());
        assertEquals(ReceiptPaymentTypeEnum.RPT_Card, receipt.getPaymentTypeField().getValue());
        assertEquals(ReceiptCardTypeEnum.RCT_Visa, receipt.getCardType());
        assertEquals("XXXXXXXXXXXX1234", receipt.getCardNumberField().getNormalizedValue());
        assertEquals("USD", receipt.getCurrency());
        IRecognizedText total = receipt.getTotalField().getRecognizedText();
        assertEquals("8.42", total.getText());
        // Index 0 is the "8" of "8.42". Its box must have positive width, at least one recognition
        // variant, and lie inside the total field's region.
        ICharParams eight = total.GetCharParams(0);
        assertTrue(eight.getRight() > eight.getLeft() && eight.getCharacterRecognitionVariants().getCount() > 0);
        assertTrue(receipt.getTotalField().getRegion().IsRectInRegion(eight.getLeft(), eight.getTop(), eight.getRight(), eight.getBottom()));
        IPlainText text = receipt.getPlainText();
        // The symbol count matches the string length, newlines included.
        assertEquals(text.getText().length(), text.getSymbolsCount());
        assertTrue(text.getText().startsWith("CORNER GROCERY\n123 Main Street\n"));
    }

    @Test
    void countryDecidesTheDateOrderAndAddedFieldsAreRead() throws Exception {
        IReceiptSynthesisParams german = Native.engine().CreateReceiptSynthesisParams();
        // The enum is passed as its int value. With Germany as the country of origin, the same
        // printed date is read day first, so month and day swap.
        german.setCountriesOfOrigin(ReceiptCountriesEnum.RC_Germany.getValue());
        IReceipt receipt = recognize(RECEIPT, german);
        assertEquals(4, receipt.getDateField().getMonth());
        assertEquals(3, receipt.getDateField().getDay());
        IRegion region = receipt.getSubTotalField().getRegion();
        IRegion wide = Native.engine().CreateRegion();
        // Builds a strip from x 0 to 2000 across the subtotal's vertical band and marks it as the
        // total. This is why the total then reads 778.
        wide.AddRect(0, region.getBoundingRectangle().getTop(), 2000, region.getBoundingRectangle().getBottom());
        receipt.AddReceiptField(wide, ReceiptFieldTypeEnum.RFT_Total);
        // The test expects true right after a field is added and false on a repeat call when
        // nothing new was added.
        assertTrue(receipt.Flush(false));
        assertFalse(receipt.Flush(false));
        assertEquals(778, receipt.getTotalField().getValue());
        // Marking the date's own region as a date again keeps the day-first reading from the
        // synthesis settings.
        receipt.AddReceiptField(receipt.getDateField().getRegion(), ReceiptFieldTypeEnum.RFT_Date);
        assertEquals(3, receipt.getDateField().getDay());
        // Declaring the vendor's region a phone field throws, and so does a 1×1 rectangle that
        // holds no date.
        assertThrows(EngineException.class, () -> receipt.AddReceiptField(receipt.getVendorField().getRegion(), ReceiptFieldTypeEnum.RFT_Phone));
        IRegion empty = Native.engine().CreateRegion();
        empty.AddRect(0, 0, 1, 1);
        assertThrows(EngineException.class, () -> receipt.AddReceiptField(empty, ReceiptFieldTypeEnum.RFT_Date));
    }

    @Test
    void missingOrUnreadableFilesAreErrors() throws Exception {
        IReceiptRecognizer recognizer = Native.engine().CreateReceiptRecognizer();
        // A path that does not exist and a text file named .png both throw, so the extension alone
        // does not make an image.
        assertThrows(EngineException.class, () -> recognizer.AddImageFile(dir.resolve("none.png").toString(), null));
        Path text = Files.writeString(dir.resolve("note.png"), "not an image");
        assertThrows(EngineException.class, () -> recognizer.AddImageFile(text.toString(), null));
    }

    @Test
    void onlyTheChosenPagesOfAMultiPageTiffAreRead() throws Exception {
        Path tiff = dir.resolve("pages.tif");
        // next() throws if the JDK provides no TIFF writer. The prepare, write and end sequence
        // produces a two-page file: the receipt first, then the other vendor's image.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tiff.toFile())) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (String page : new String[] {RECEIPT, EtalonTest.OTHER_VENDOR})
                writer.writeToSequence(new IIOImage(ImageIO.read(new java.io.File(page)), null, null), null);
            writer.endWriteSequence();
        }
        IReceiptRecognizer recognizer = Native.engine().CreateReceiptRecognizer();
        IIntsCollection pages = Native.engine().CreateIntsCollection();
        // Page indexes start at zero, so 1 selects only the second page, the other vendor's
        // receipt.
        pages.Add(1);
        recognizer.AddImageFileEx(tiff.toString(), null, null, pages);
        recognizer.Process(null, null);
        assertEquals(1, recognizer.getReceipts().getCount());
        IReceipt receipt = recognizer.getReceipts().Item(0);
        assertEquals("RIVERSIDE HARDWARE", receipt.getVendorField().getNormalizedValue());
        assertEquals(ImageFileFormatEnum.IFF_TiffColorUncompressed, receipt.getImageDocument().getSourceImageFileFormat());
        assertEquals("88 Oak Avenue\nPortland, OR 97201", receipt.getAddressField().getRecognizedText().getText());
        assertEquals("1234567890", receipt.getRuEklzField().getNormalizedValue());
        assertEquals("00012345", receipt.getRuKpkNumberField().getNormalizedValue());
        assertEquals("0456789", receipt.getRuKpkValueField().getNormalizedValue());
    }

    @Test
    void aTurnedPageIsSetUprightUnlessAskedNotTo() throws Exception {
        BufferedImage page = ImageIO.read(new java.io.File(RECEIPT));
        // Width and height are swapped. The transform maps (x, y) to (h − y, x), so the corner (0,
        // 0) lands at (h, 0) and the top edge becomes the right edge: a quarter turn clockwise.
        BufferedImage turned = new BufferedImage(page.getHeight(), page.getWidth(), BufferedImage.TYPE_INT_RGB);
        turned.createGraphics().drawImage(page, new AffineTransform(0, 1, -1, 0, page.getHeight(), 0), null);
        Path file = dir.resolve("turned.png");
        ImageIO.write(turned, "png", file.toFile());
        IReceipt receipt = recognize(file.toString(), null);
        assertEquals("CORNER GROCERY", receipt.getVendorField().getNormalizedValue());
        assertEquals(842, receipt.getTotalField().getValue());
        // The recognizer still reads the turned page correctly and reports the rotation it
        // applied.
        assertEquals(RotationTypeEnum.RT_Counterclockwise, receipt.getImageDocument().getImageRotation());
        IImagePreprocessingParams asItIs = Native.engine().CreateImagePreprocessingParams();
        asItIs.setCorrectOrientation(false);
        IReceiptRecognizer recognizer = Native.engine().CreateReceiptRecognizer();
        recognizer.AddImageFile(file.toString(), null);
        // Preprocess alone yields a receipt with an image document. With orientation correction
        // off, no rotation is recorded.
        recognizer.Preprocess(asItIs, null);
        assertEquals(RotationTypeEnum.RT_NoRotation, recognizer.getReceipts().Item(0).getImageDocument().getImageRotation());
    }

    @Test
    void eventsReachTheCallerAndAPageWithoutTextWarns() throws Exception {
        Path blank = dir.resolve("blank.png");
        BufferedImage white = new BufferedImage(400, 300, BufferedImage.TYPE_BYTE_GRAY);
        // A BufferedImage starts black and its graphics default to white, so fillRect leaves a
        // blank white page with no text.
        white.getGraphics().fillRect(0, 0, 400, 300);
        ImageIO.write(white, "png", blank.toFile());
        IReceiptRecognizer recognizer = Native.engine().CreateReceiptRecognizer();
        recognizer.AddImageFile(blank.toString(), null);
        List<String> heard = new ArrayList<>();
        // The returned cookie identifies this listener for Unadvise.
        long cookie = recognizer.Advise(new IReceiptRecognizerEvents() {
            public void OnProgress(IReceiptRecognizer r, int percentage, Ref<Boolean> cancel) { heard.add("progress " + percentage); }
            public void OnWarning(IReceiptRecognizer r, int code, String description, Ref<Boolean> cancel) { heard.add("warning"); }
            public void OnReceiptProcessed(IReceiptRecognizer r, int page, ReceiptProcessingStageEnum stage) { heard.add(page + " " + stage); }
        });
        recognizer.Process(null, null);
        // Order matters: progress 0, the three stages of page 0, the warning about the missing
        // text, and then progress 100.
        assertEquals(List.of("progress 0", "0 RPS_Preprocessed", "0 RPS_Recognized", "0 RPS_FieldsExtracted", "warning", "progress 100"), heard);
        assertFalse(recognizer.getReceipts().Item(0).getIsRecognized());
        recognizer.Unadvise(cookie);
        heard.clear();
        recognizer.Process(null, null);
        // After Unadvise, a second run reports nothing to the list.
        assertTrue(heard.isEmpty());
        recognizer.Advise(new IReceiptRecognizerEvents() {
            // Setting cancel on the first progress call makes Process throw before any stage of
            // page 0 is reported.
            public void OnProgress(IReceiptRecognizer r, int percentage, Ref<Boolean> cancel) { cancel.set(true); }
            public void OnWarning(IReceiptRecognizer r, int code, String description, Ref<Boolean> cancel) {}
            public void OnReceiptProcessed(IReceiptRecognizer r, int page, ReceiptProcessingStageEnum stage) { heard.add("stage"); }
        });
        assertThrows(EngineException.class, () -> recognizer.Process(null, null));
        assertTrue(heard.isEmpty());
    }

    @Test
    void aStreamGivesTheSameReceiptAsTheFile() throws Exception {
        ByteArrayInputStream bytes = new ByteArrayInputStream(Files.readAllBytes(Path.of(RECEIPT)));
        // A one-element array lets the anonymous class record the close, because captured locals
        // must be effectively final.
        boolean[] closed = {false};
        IReceiptRecognizer recognizer = Native.engine().CreateReceiptRecognizer();
        recognizer.AddImageFileFromStream(new IReadStream() {
            public int Read(Ref<byte[]> buffer, int max) {
                // Hands over at most 1000 bytes per call in a new array. read returns −1 at the
                // end of the data, which becomes 0 here to signal end of stream.
                byte[] b = new byte[Math.min(max, 1000)];
                int n = Math.max(bytes.read(b, 0, b.length), 0);
                buffer.set(b);
                return n;
            }
            public void Close() { closed[0] = true; }
        }, null, null, null);
        // The stream has already been closed when the add returns, so the whole image is consumed
        // during AddImageFileFromStream.
        assertTrue(closed[0]);
        recognizer.Process(null, null);
        IReceipt receipt = recognizer.getReceipts().Item(0);
        // Runs a separate file-based recognition of the same image and expects identical plain
        // text.
        assertEquals(recognize(RECEIPT, null).getPlainText().getText(), receipt.getPlainText().getText());
        assertEquals(842, receipt.getTotalField().getValue());
    }
}

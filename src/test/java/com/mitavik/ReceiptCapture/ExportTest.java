/*
 * Recognizes RecognizerTest.RECEIPT once in @BeforeAll and shares that recognizer and its first
 * receipt across the tests. The tests cover XML export under different IXmlExportParams, text
 * export, plain text in two encodings, and saving the recognizer to a folder and loading it into a
 * new one.
 */
package com.mitavik.ReceiptCapture;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export of a receipt and its text, and the recognizer's state in a folder. */
class ExportTest {
    static IReceiptRecognizer recognizer;
    static IReceipt receipt;
    @TempDir Path dir;

    @BeforeAll
    static void recognize() throws Exception {
        recognizer = Native.engine().CreateReceiptRecognizer();
        recognizer.AddImageFile(RecognizerTest.RECEIPT, null);
        recognizer.Process(null, null);
        receipt = recognizer.getReceipts().Item(0);
    }

    @Test
    void exportParamsDecideWhatTheXmlHolds() throws Exception {
        IXmlExportParams params = Native.engine().CreateXmlExportParams();
        Path full = dir.resolve("full.xml"), brief = dir.resolve("brief.xml");
        params.setWriteFieldCoordinates(true);
        params.setWriteRecognizedText(true);
        // The same params object is reused. The second export turns off line items, extended
        // fields and coordinates, while recognized text stays on.
        receipt.ExportToXml(full.toString(), params);
        params.setWriteLineItems(false);
        params.setWriteExtendedFields(false);
        params.setWriteFieldCoordinates(false);
        receipt.ExportToXml(brief.toString(), params);
        String all = Files.readString(full), some = Files.readString(brief);
        assertTrue(all.contains("<LineItem name=\"APPLES\"") && all.contains("<City") && all.contains("<Rect "), all);
        // XML writes money as a decimal, 8.42, while getValue returns hundredths, 842.
        assertTrue(all.contains("<Total><Value>8.42</Value><Text>8.42</Text><Region>"), all);
        assertFalse(some.contains("<LineItem") || some.contains("<City") || some.contains("<Rect "), some);
        // With coordinates off, a field carries Value and Text but no Region.
        assertTrue(some.contains("<Vendor><Value>CORNER GROCERY</Value><Text>CORNER GROCERY</Text></Vendor>"), some);
        Path text = dir.resolve("receipt.txt");
        receipt.ExportToText(text.toString());
        assertTrue(Files.readString(text).contains("Total: 8.42\n"));
    }

    @Test
    void plainTextIsWrittenInTheEncodingAsked() throws Exception {
        IPlainText text = receipt.getPlainText();
        Path latin = dir.resolve("latin.txt"), wide = dir.resolve("wide.txt"), xml = dir.resolve("text.xml");
        text.SaveToTextFile(latin.toString(), TextEncodingTypeEnum.TET_Simple8bit, CodePageEnum.CP_Latin);
        text.SaveToTextFile(wide.toString(), TextEncodingTypeEnum.TET_UTF16, CodePageEnum.CP_Null);
        // The 8-bit file must equal the windows-1252 bytes of getText. The UTF-16 file is decoded
        // with Java's UTF_16, which honours a byte order mark and otherwise reads big-endian.
        assertArrayEquals(text.getText().getBytes(Charset.forName("windows-1252")), Files.readAllBytes(latin));
        assertEquals(text.getText(), new String(Files.readAllBytes(wide), StandardCharsets.UTF_16));
        text.SaveToXmlFile(xml.toString());
        // The XML holds per-character confidences; only the first character's is checked.
        assertTrue(Files.readString(xml).contains("confidence=\"" + text.getCharConfidence(0) + "\""));
    }

    @Test
    void aLoadedRecognizerGivesTheSameReceipts() throws Exception {
        // The folder written here is read back into a fresh recognizer, whose receipts must match
        // without Process being called.
        recognizer.SaveToFolder(dir.toString());
        IReceiptRecognizer loaded = Native.engine().CreateReceiptRecognizer();
        loaded.LoadFromFolder(dir.toString());
        IReceipt again = loaded.getReceipts().Item(0);
        assertEquals(receipt.getPlainText().getText(), again.getPlainText().getText());
        assertEquals("CORNER GROCERY", again.getVendorField().getNormalizedValue());
        assertEquals(842, again.getTotalField().getValue());
        assertEquals(3, again.getReceiptLineItems().getCount());
        assertEquals(150, again.getReceiptLineItems().Item(0).getPricePerUnit());
        assertEquals(receipt.getImageDocument().getGrayImage().getWidth(), again.getImageDocument().getGrayImage().getWidth());
        // A folder that does not exist fails both saving and loading with EngineException.
        assertThrows(EngineException.class, () -> loaded.SaveToFolder(dir.resolve("none").toString()));
        assertThrows(EngineException.class, () -> loaded.LoadFromFolder(dir.resolve("none").toString()));
    }
}

/*
 * Tests vendor etalons and commodity training. A receipt recognized by RecognizerTest.recognize is
 * added to an etalon file, which is then opened and passed in through IReceiptSynthesisParams.
 * Later recognitions are checked for vendor classification or classified line items.
 */
package com.mitavik.ReceiptCapture;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Vendor etalons and commodity training, used by Process. */
class EtalonTest {
    /**
     * Expected to match the etalon built from RecognizerTest.RECEIPT, while OTHER_VENDOR is
     * expected not to.
     */
    static final String SAME_VENDOR = Path.of("src/test/resources/receipt2.png").toAbsolutePath().toString();
    static final String OTHER_VENDOR = Path.of("src/test/resources/other.png").toAbsolutePath().toString();
    @TempDir Path dir;

    @Test
    void anEtalonClassifiesReceiptsOfItsVendorOnly() throws Exception {
        IEngine engine = Native.engine();
        String file = dir.resolve("vendors.etalon").toString();
        // Opening with 0 fails before the file exists. Opening with 1 creates it, as the later
        // opens with 0 confirm.
        assertThrows(EngineException.class, () -> engine.OpenReceiptEtalon(file, 0));
        IReceiptEtalon etalon = engine.OpenReceiptEtalon(file, 1);
        etalon.AddReceipt(RecognizerTest.recognize(RecognizerTest.RECEIPT, null), "Corner Grocery", "Groceries");
        // The etalon is closed before the file is opened again with 0 for synthesis.
        etalon.Close();
        IReceiptSynthesisParams synthesis = engine.CreateReceiptSynthesisParams();
        synthesis.SetReceiptEtalon(engine.OpenReceiptEtalon(file, 0));
        IReceipt same = RecognizerTest.recognize(SAME_VENDOR, synthesis);
        assertTrue(same.getIsKnownVendorTemplateMatched());
        assertEquals("Corner Grocery", same.getClassifiedVendorName());
        assertEquals("Groceries", same.getPurchaseType());
        // A matched vendor template reports confidence 100.
        assertEquals(100f, same.getClassifiedVendorConfidence());
        IReceipt other = RecognizerTest.recognize(OTHER_VENDOR, synthesis);
        assertFalse(other.getIsKnownVendorTemplateMatched());
        // An unmatched receipt has an empty classified vendor name, not null.
        assertEquals("", other.getClassifiedVendorName());
        IReceiptEtalon reopened = engine.OpenReceiptEtalon(file, 0);
        assertEquals("Corner Grocery", reopened.getVendors().Item(0));
        reopened.DeleteVendor("Corner Grocery");
        assertEquals(0, reopened.getVendors().getCount());
    }

    @Test
    void aTrainedCommodityIsFoundAmongTheLineItems() throws Exception {
        IEngine engine = Native.engine();
        String file = dir.resolve("commodities.etalon").toString();
        // The same rule as for etalons applies: 0 needs an existing file, and 1 creates it.
        assertThrows(EngineException.class, () -> engine.OpenCommodityTrainer(file, 0));
        ICommodityTrainer trainer = engine.OpenCommodityTrainer(file, 1);
        assertEquals(0, engine.OpenCommodityEtalon(file).getCommodityNames().getCount());
        trainer.AddReceipt(trainer.CreateCommodityInfo("Bananas", "", ""), RecognizerTest.recognize(RecognizerTest.RECEIPT, null));
        trainer.AddCommodityInfo(trainer.CreateCommodityInfo("Bread", "", ""));
        // CreateEtalon succeeds for Bananas, which has a training receipt, and throws for Milk,
        // which was never added.
        trainer.CreateEtalon("Bananas");
        assertThrows(EngineException.class, () -> trainer.CreateEtalon("Milk"));
        ICommodityEtalon etalon = engine.OpenCommodityEtalon(file);
        // Only one commodity name is in the etalon, although Bread was also added to the trainer.
        assertEquals(1, etalon.getCommodityNames().getCount());
        IReceiptSynthesisParams synthesis = engine.CreateReceiptSynthesisParams();
        synthesis.SetCommodityEtalon(etalon);
        IReceiptClassifiedLineItems found = RecognizerTest.recognize(SAME_VENDOR, synthesis).getReceiptClassifiedLineItems();
        assertEquals(1, found.getCount());
        IReceiptClassifiedLineItem bananas = found.Item(0);
        assertEquals("Bananas", bananas.getName());
        assertEquals("4011", bananas.getSku());
        // Totals are in hundredths, as elsewhere in these tests, so 99 stands for 0.99.
        assertEquals(99, bananas.getTotal());
        assertEquals("BANANAS", bananas.getRecognizedLineItem().getItemName());
    }
}

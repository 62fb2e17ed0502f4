import com.mitavik.ReceiptCapture.*;
import java.io.File;

/** Recognizes the receipt images named on the command line, prints each receipt's vendor, date, total and line
 * items, and writes its XML next to the image (image.png.1.xml for its first page). The engine is loaded from the
 * folder the build puts the native libraries in (target/native). */
public class RecognizeReceipts {
    public static void main(String[] args) throws Exception {
        IEngine engine = Engine.GetEngineObject(new File("target/native").getAbsolutePath(), null);
        try {
            for (String file : args) {
                IReceiptRecognizer recognizer = engine.CreateReceiptRecognizer();
                recognizer.AddImageFile(file, null);
                recognizer.Process(null, null);
                IReceipts receipts = recognizer.getReceipts();
                for (int i = 0; i < receipts.getCount(); i++) {
                    IReceipt receipt = receipts.Item(i);
                    System.out.println(file + ", page " + (i + 1));
                    IReceiptVendorField vendor = receipt.getVendorField();
                    System.out.println("  vendor: " + (vendor == null ? "-" : vendor.getNormalizedValue()));
                    IReceiptDateField date = receipt.getDateField();
                    System.out.println("  date:   " + (date == null ? "-"
                        : String.format("%04d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay())));
                    IReceiptMoneyField total = receipt.getTotalField();
                    System.out.println("  total:  " + (total == null ? "-" : total.getAsFloat() + " " + receipt.getCurrency()));
                    IReceiptLineItems items = receipt.getReceiptLineItems();
                    for (int j = 0; j < items.getCount(); j++) {
                        IReceiptLineItem item = items.Item(j);
                        System.out.println(String.format("  item:   %s  %s x %.2f = %.2f", item.getItemName(), item.getAmount(),
                            item.getPricePerUnit() / 100.0, item.getTotal() / 100.0));
                    }
                    receipt.ExportToXml(file + "." + (i + 1) + ".xml", null);
                }
                recognizer.Close();
            }
        } finally {
            Engine.DeinitializeEngine();
        }
    }
}

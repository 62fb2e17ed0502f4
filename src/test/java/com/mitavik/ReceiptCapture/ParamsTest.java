/*
 * Tests collections, regions, parameter objects and profiles on a loaded engine. all drains an
 * enumerator into a list, so collection contents can be compared with List.of. Other tests save
 * parameters or regions to a temp file, load them into new objects and compare. Bad indexes,
 * missing or foreign files and out-of-range calls throw EngineException.
 */
package com.mitavik.ReceiptCapture;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Collections, regions, parameter objects and the engine's LoadProfile. */
class ParamsTest {
    @TempDir Path dir;

    /**
     * MoveNext runs before each getCurrent; an enumerator already at its end gives an empty list.
     */
    static List<Object> all(IEnumerator en) {
        List<Object> items = new ArrayList<>();
        while (en.MoveNext()) items.add(en.getCurrent());
        return items;
    }

    @Test
    void collectionsInsertDeleteCopyAndEnumerate() throws Exception {
        IEngine engine = Native.engine();
        IIntsCollection ints = engine.CreateIntsCollection();
        ints.Add(1);
        ints.Add(3);
        // Traced: [1, 3]; inserting 2 at index 0 gives [2, 1, 3]; setting element 2 to 4 gives [2,
        // 1, 4]; deleting index 0 leaves [1, 4].
        ints.InsertAt(0, 2);
        ints.setElement(2, 4);
        ints.DeleteAt(0);
        assertEquals(List.of(1, 4), all(ints.GetEnumerator()));
        assertEquals(List.of(1, 4), all(IEnumerable.QueryInterface(ints).GetEnumerator()));
        IIntsCollection copy = engine.CreateIntsCollection();
        // copy must still hold 4 after ints is cleared, so CopyFrom copies values rather than
        // sharing them.
        copy.CopyFrom(ints);
        ints.DeleteAll();
        assertEquals(0, ints.getCount());
        assertEquals(4, copy.Item(1));
        IStringsCollection strings = engine.CreateStringsCollection();
        strings.Add("b");
        // Argument order differs from IIntsCollection.InsertAt: here the value comes first, then
        // the index.
        strings.InsertAt("a", 0);
        IEnumerator en = strings.GetEnumerator();
        assertEquals(List.of("a", "b"), all(en));
        // Reset rewinds the enumerator, so a second pass yields the same items.
        en.Reset();
        assertEquals(List.of("a", "b"), all(en));
        // Index 2 is one past the two strings. Inserting at 1 into the now empty ints, and
        // deleting at -1, are also out of range.
        assertThrows(EngineException.class, () -> strings.getElement(2));
        assertThrows(EngineException.class, () -> ints.InsertAt(1, 0));
        assertThrows(EngineException.class, () -> ints.DeleteAt(-1));
        // all has already advanced en past its last item, so getCurrent throws.
        assertThrows(EngineException.class, en::getCurrent);
    }

    @Test
    void regionRulesFollowTheRectangles() throws Exception {
        IEngine engine = Native.engine();
        IRegion region = engine.CreateRegion();
        assertTrue(region.getIsEmpty());
        region.AddRect(0, 0, 10, 10);
        // The touching rectangles 0 to 10 and 10 to 20 form one strip. Edges are half-open: (39,
        // 49) is inside and (40, 50) is not, matching right 40 and width 40.
        region.AddRect(10, 0, 20, 10);
        region.AddRect(30, 30, 40, 50);
        IFRRectangle box = region.getBoundingRectangle();
        assertArrayEquals(new int[] {0, 0, 40, 50, 40, 50},
            new int[] {box.getLeft(), box.getTop(), box.getRight(), box.getBottom(), box.getWidth(), box.getHeight()});
        // The span 5 to 15 crosses the seam between the first two rectangles and still counts as
        // inside; 5 to 25 leaves the region.
        assertTrue(region.IsRectInRegion(5, 2, 15, 8));
        assertFalse(region.IsRectInRegion(5, 2, 25, 8));
        assertTrue(region.IsPointInRegion(39, 49));
        assertFalse(region.IsPointInRegion(40, 50));
        assertTrue(region.HasIntersectionWithRect(35, 45, 60, 60));
        // The rectangle 20,10 to 30,30 only meets the other rectangles at corners, which with
        // half-open edges is no intersection.
        assertFalse(region.HasIntersectionWithRect(20, 10, 30, 30));
        IRegion whole = engine.CreateRegion();
        whole.AddRect(0, 0, 20, 10);
        // whole lies inside region, but not the reverse, because whole lacks the third rectangle.
        assertTrue(region.IsRegionInRegion(whole));
        assertFalse(whole.IsRegionInRegion(region));
        assertTrue(whole.HasIntersectionWithRegion(region));
        IRegion same = engine.CreateRegion();
        same.AddRect(0, 0, 20, 10);
        same.AddRect(30, 30, 40, 50);
        // IsEqual compares covered area: same has two rectangles and region three, yet they are
        // equal.
        assertTrue(same.IsEqual(region));
        // getLeft takes the index of a rectangle in the order added. Index 2 is the third
        // rectangle, and index 3 is out of range.
        assertEquals(30, region.getLeft(2));
        assertThrows(EngineException.class, () -> region.getTop(3));
        Path file = dir.resolve("region.txt");
        region.SaveToFile(file.toString());
        whole.LoadFromFile(file.toString());
        assertTrue(whole.IsEqual(region));
        // getCount reports the three rectangles as added, not the two merged areas.
        assertEquals(3, whole.getCount());
    }

    @Test
    void parametersRoundTripThroughFilesAndCopies() throws Exception {
        IEngine engine = Native.engine();
        IImagePreprocessingParams params = engine.CreateImagePreprocessingParams();
        params.setCorrectSkew(ThreeStatePropertyValueEnum.TVL_False);
        // The skew mode is a bit mask, and the value read back, 9, is the OR of the two flags.
        params.setCorrectSkewMode(CorrectSkewModeEnum.CSM_CorrectSkewByHorizontalLines.getValue()
            | CorrectSkewModeEnum.CSM_CorrectSkewByVerticalText.getValue());
        params.setCorrectOrientation(false);
        Path file = dir.resolve("pre.txt");
        params.SaveToFile(file.toString());
        IImagePreprocessingParams loaded = engine.CreateImagePreprocessingParams();
        loaded.LoadFromFile(file.toString());
        IImagePreprocessingParams copied = engine.CreateImagePreprocessingParams();
        copied.CopyFrom(loaded);
        assertEquals(ThreeStatePropertyValueEnum.TVL_False, copied.getCorrectSkew());
        assertEquals(9, copied.getCorrectSkewMode());
        assertFalse(copied.getCorrectOrientation());
        IXmlExportParams xml = engine.CreateXmlExportParams();
        // A file saved from IImagePreprocessingParams is refused by IXmlExportParams, as is a
        // missing file.
        assertThrows(EngineException.class, () -> xml.LoadFromFile(file.toString()));
        assertThrows(EngineException.class, () -> xml.LoadFromFile(dir.resolve("none").toString()));
    }

    @Test
    void profileGivesTheStartingValues() throws Exception {
        IEngine engine = Native.engine();
        Path profile = dir.resolve("profile.txt");
        // The profile has sections named after parameter interfaces, with key=n<number> lines.
        // Objects created after LoadProfile take these values, while the default
        // DecimalDigitsCount before loading is 2.
        Files.writeString(profile, "[IReceiptSynthesisParams]\nDecimalDigitsCount=n3\nCountriesOfOrigin=n2\n"
            + "[IXmlExportParams]\nWriteLineItems=n0\n");
        assertEquals(2, engine.CreateReceiptSynthesisParams().getDecimalDigitsCount());
        engine.LoadProfile(profile.toString());
        try {
            IReceiptSynthesisParams synthesis = engine.CreateReceiptSynthesisParams();
            assertEquals(3, synthesis.getDecimalDigitsCount());
            // CountriesOfOrigin=n2 must equal RC_Germany's code.
            assertEquals(ReceiptCountriesEnum.RC_Germany.getValue(), synthesis.getCountriesOfOrigin());
            assertFalse(engine.CreateXmlExportParams().getWriteLineItems());
            assertThrows(EngineException.class, () -> engine.LoadProfile(dir.resolve("none").toString()));
        } finally {
            // The empty profile is written and loaded in finally, so it runs even when an
            // assertion above fails.
            Files.writeString(profile, "");
            engine.LoadProfile(profile.toString());
        }
    }
}

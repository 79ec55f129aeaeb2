/*
 * Checks that chart definition files are parsed into the public fields of ChartAttributes, that a
 * German locale picks the translated titles, and that an unknown keyword stops parsing with an
 * error.
 */
package com.ibm.cpstools.cpsgraphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.Locale;

import org.junit.Test;

/**
 * ChartAttributes reads a chart definition (.GRF) named like a class, in the variant of the
 * locale when there is one.
 */
public class ChartAttributesTest {

    @Test
    public void readsAChartDefinition() {
        // The resource name is given as dotted text ending in the extension.
        ChartAttributes ca = new ChartAttributes(Locale.US, "com.ibm.cpstools.cpsgraphs.TESTCA.GRF");
        assertEquals(9, ca.chartType);
        assertEquals("CP2000", ca.toolName);
        assertArrayEquals(new String[] {"CPU Busy", "by hour"}, ca.chartTitle);
        assertArrayEquals(new String[] {"Busy", "Average"}, ca.legendLabels);
        assertEquals("Percent", ca.yTitle);
        assertTrue(ca.useCustomYMax);
        assertEquals(120f, ca.customYMaxRange, 0f);
        // The colour sequence of the first data view is overridden, with the input value 2 and the
        // value 5 at index 1.
        assertTrue(ca.overrideColorSequenceDataView1);
        assertEquals(2, ca.colorSequenceDataView1Input);
        assertEquals(5, ca.colorSequenceDataView1[1]);
        assertFalse(ca.displayDwellLabels);
        assertTrue(ca.displayDateTimeGrid);
    }

    @Test
    public void theVariantOfTheLocaleIsRead() {
        ChartAttributes ca = new ChartAttributes(Locale.GERMANY, "com.ibm.cpstools.cpsgraphs.TESTCA.GRF");
        // The same name under Locale.GERMANY reads the German titles.
        assertArrayEquals(new String[] {"CPU-Auslastung", "pro Stunde"}, ca.chartTitle);
    }

    @Test
    public void anUnknownKeywordIsRejected() {
        try {
            new ChartAttributes(Locale.US, "com.ibm.cpstools.cpsgraphs.BADCA.GRF");
            fail("unknown keyword accepted");
        } catch (CP2KLogicException e) {
            assertTrue(e.getMessage().contains("colour"));
        }
    }
}

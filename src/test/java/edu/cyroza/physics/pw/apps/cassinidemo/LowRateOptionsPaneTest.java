/*
 * Tests a LowRateOptionsPane built over a Preferences node of its own. They check the command-line
 * parameter string the pane builds from its controls, that every control's state is written to the
 * node and read back by a new pane, and that the pane fires a property change only when a
 * control's value changes. The node name carries System.nanoTime so each test instance gets a
 * separate node, and the node is removed after each test so no state leaks into the user's real
 * preferences or into other tests.
 */
package edu.cyroza.physics.pw.apps.cassinidemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LowRateOptionsPaneTest {

    /**
     * A fresh node per test instance, so stored values from one test are never read by another.
     */
    private final Preferences prefs = Preferences.userRoot().node("lowRateOptionsPaneTest" + System.nanoTime());

    @AfterEach
    void removeNode() throws Exception {
        prefs.removeNode();
    }

    @Test
    void parameterStringFollowsTheControls() {
        LowRateOptionsPane pane = new LowRateOptionsPane(prefs);
        // The defaults give the electric components, the -n options, background level 30 and the
        // -bgday switch.
        assertEquals("-lfdr ExEw -mfdr ExEw -mfr 13ExEw -hfr ABC12EuEvEx -n hfr_snd -n lp_rswp"
            + " -n mfdr_mfr2 -n mfr3_hfra -n hf1_hfrc -n bad_data -n dpf_zero -a -b 30 -bgday",
            pane.getParameterString());
        pane.magnetic(true);
        pane.background("45");
        // With magnetic chosen, the string switches to the B components, has no -n options, and
        // carries the new background level 45 in place of 30.
        assertEquals("-lfr BxByBz -mfr 123BxBy -a -b 45 -bgday", pane.getParameterString());

        pane.setAdvanced(true);
        pane.lfr_Bz(true);
        pane.mfdr(false);
        pane.hfr_2(false);
        pane.hfrc_hf1(true);
        pane.hfra_mfr3(true);
        pane.mfdr_mfr2(false);
        pane.useBackground(false);
        // Compared with the calls above: lfr_Bz adds Bz to -lfdr, mfdr(false) drops -mfdr,
        // hfr_2(false) turns ABC12 into ABC1, and mfdr_mfr2(false) drops its -n option. The paired
        // hfra_mfr3 and hfrc_hf1 replace mfr3_hfra and hf1_hfrc. useBackground(false) removes -b
        // while -bgday stays.
        assertEquals("-lfdr ExEwBz -mfr 13ExEw -hfr ABC1EuEvEx -n hfr_snd -n lp_rswp -n bad_data"
            + " -n dpf_zero -n hfra_mfr3 -n hfrc_hf1 -a -bgday", pane.getParameterString());
    }

    @Test
    void everyControlIsKeptInThePreferences() {
        LowRateOptionsPane pane = new LowRateOptionsPane(prefs);
        pane.magnetic(true);          // the group deselects electric, which is stored too
        pane.hfrc_hf1(true);
        pane.lfr_Bz(true);
        pane.background("7");
        pane.setAdvanced(true);
        // The stored default would be true, so false here proves the pane wrote the deselected
        // electric button.
        assertFalse(prefs.getBoolean("electric", true));
        assertFalse(prefs.getBoolean("hf1_hfrc", true));
        assertEquals("7", prefs.get("background", null));

        // A second pane on the same node must restore every control, showing the constructor reads
        // what the setters wrote.
        LowRateOptionsPane again = new LowRateOptionsPane(prefs);
        assertTrue(again.isAdvanced() && again.magnetic() && !again.electric());
        assertTrue(again.hfrc_hf1() && !again.hf1_hfrc() && again.lfr_Bz());
        assertEquals("7", again.background());
        again.setAdvanced(false);
        // Turning advanced mode off is persisted as well, so a third pane starts in basic mode.
        assertFalse(new LowRateOptionsPane(prefs).isAdvanced());
    }

    @Test
    void paneFiresTheNewStateOfItsControls() {
        LowRateOptionsPane pane = new LowRateOptionsPane(prefs);
        List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        pane.addPropertyChangeListener(events::add);
        pane.useBackground(false);
        pane.useBackground(true);
        pane.setAdvanced(true);
        pane.setAdvanced(true);
        // Three events, not four: the second setAdvanced(true) changes nothing and fires nothing,
        // while useBackground false then true is two real changes.
        assertEquals(3, events.size());
        assertEquals("useBackground", events.get(0).getPropertyName());
        assertEquals(Boolean.FALSE, events.get(0).getNewValue());
        assertEquals(Boolean.TRUE, events.get(1).getNewValue());
        assertEquals("advanced", events.get(2).getPropertyName());
        assertEquals(Boolean.TRUE, events.get(2).getNewValue());
    }
}

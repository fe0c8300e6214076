package edu.cyroza.physics.pw.apps.cassinidemo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Ties Swing controls to preference keys: each control starts from its stored value (or the given
 * default) and writes every later change back to the node.
 */
class PreferencesUtil {

    private PreferencesUtil() {
    }

    /**
     * A button deselected by its ButtonGroup fires an item event too, so the whole group stays
     * stored.
     */
    static void registerJToggleButton(final JToggleButton button,
            final Preferences prefs, final String key, boolean dflt) {
        // The stored value is applied before the listener is added, so loading it never writes
        // back to the node.
        button.setSelected(prefs.getBoolean(key, dflt));
        button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ev) {
                prefs.putBoolean(key, ev.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }

    /**
     * The text is stored as typed, on every edit.
     */
    static void registerJTextField(final JTextField field,
            final Preferences prefs, final String key, String dflt) {
        // Set before the listener is added, so the stored text is not written straight back.
        field.setText(prefs.get(key, dflt));
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent ev) {
                prefs.put(key, field.getText());
            }

            public void removeUpdate(DocumentEvent ev) {
                prefs.put(key, field.getText());
            }

            // Attribute changes leave the text as it is, so nothing is stored.
            public void changedUpdate(DocumentEvent ev) {
            }
        });
    }
}

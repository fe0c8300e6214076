/* Stand-in for the das library: fields for a start and end time, with buttons to step the range. */
package org.das2.components;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.TimeUtil;
import org.das2.event.TimeRangeSelectionEvent;
import org.das2.event.TimeRangeSelectionListener;
import org.das2.util.DasExceptionHandler;

/**
 * Enter (or a step button) selects the range in the fields and tells the listeners.  A range
 * selected elsewhere (timeRangeSelected) is only shown, not passed on.
 */
public class DasTimeRangeSelector extends JPanel implements TimeRangeSelectionListener {

    private final JTextField startField = new JTextField(20);
    private final JTextField endField = new JTextField(20);
    private final List<TimeRangeSelectionListener> listeners = new CopyOnWriteArrayList<>();
    private DatumRange range;
    private JComboBox<String> favorites;
    private Preferences favoritesNode;

    public DasTimeRangeSelector(Datum start, Datum end) {
        this(new DatumRange(start, end));
    }

    public DasTimeRangeSelector(DatumRange range) {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JButton(new AbstractAction("<<") {
            public void actionPerformed(ActionEvent e) {
                Datum width = getRange().max().subtract(getRange().min());
                select(new DatumRange(getRange().min().subtract(width), getRange().min()));
            }
        }));
        add(new JLabel("start:"));
        add(startField);
        add(new JLabel("end:"));
        add(endField);
        add(new JButton(new AbstractAction(">>") {
            public void actionPerformed(ActionEvent e) {
                Datum width = getRange().max().subtract(getRange().min());
                select(new DatumRange(getRange().max(), getRange().max().add(width)));
            }
        }));
        AbstractAction apply = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                try {
                    select(new DatumRange(TimeUtil.create(startField.getText()), TimeUtil.create(endField.getText())));
                } catch (ParseException ex) {
                    DasExceptionHandler.handle(ex);
                }
            }
        };
        startField.addActionListener(apply);
        endField.addActionListener(apply);
        display(range);
    }

    public DatumRange getRange() {
        return range;
    }

    private void display(DatumRange range) {
        this.range = range;
        startField.setText(range.min().toString());
        endField.setText(range.max().toString());
    }

    private void select(DatumRange range) {
        display(range);
        if (favorites != null) remember(range);
        TimeRangeSelectionEvent e = new TimeRangeSelectionEvent(this, range);
        for (TimeRangeSelectionListener l : listeners) {
            l.timeRangeSelected(e);
        }
    }

    public void timeRangeSelected(TimeRangeSelectionEvent e) {
        display(e.getRange());
    }

    public void addTimeRangeSelectionListener(TimeRangeSelectionListener l) {
        listeners.add(l);
    }

    public void removeTimeRangeSelectionListener(TimeRangeSelectionListener l) {
        listeners.remove(l);
    }

    /** a list of the last ranges selected, kept in the user's preferences under the given name */
    public void enableFavorites(String name) {
        favoritesNode = Preferences.userNodeForPackage(DasTimeRangeSelector.class).node("favorites").node(name);
        favorites = new JComboBox<>();
        for (int i = 0; i < 10; i++) {
            String s = favoritesNode.get("range" + i, null);
            if (s != null) favorites.addItem(s);
        }
        favorites.setSelectedIndex(-1);
        favorites.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                String s = (String) favorites.getSelectedItem();
                int i = s == null ? -1 : s.indexOf(" to ");
                if (i < 0) return;
                try {
                    select(new DatumRange(TimeUtil.create(s.substring(0, i)), TimeUtil.create(s.substring(i + 4))));
                } catch (ParseException ex) {
                    DasExceptionHandler.handle(ex);
                }
            }
        });
        add(new JLabel("favorites:"));
        add(favorites);
    }

    private void remember(DatumRange range) {
        String s = range.min() + " to " + range.max();
        for (int i = 0; i < favorites.getItemCount(); i++) {
            if (s.equals(favorites.getItemAt(i))) return;
        }
        favorites.insertItemAt(s, 0);
        while (favorites.getItemCount() > 10) favorites.removeItemAt(10);
        for (int i = 0; i < favorites.getItemCount(); i++) {
            favoritesNode.put("range" + i, favorites.getItemAt(i));
        }
    }
}

/*
 * Swing panel with three check boxes labelled for the noise burst, median of three and maximum
 * threshold filters, stacked in that order by a GroupLayout. The boxes are reachable as public
 * fields and through getters. No listeners are attached here, so callers read each box's selected
 * state themselves, for example to fill the options map used by NoiseFilter.filter.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NoiseFilterOptionsPanel extends JPanel {

    public JCheckBox maximumThresholdCB;
    public JCheckBox mediaOfThreeCB;
    public JCheckBox noiseBurstCB;

    /** Creates new form NoiseFilterOptionsPanel */
    public NoiseFilterOptionsPanel() {
        initComponents();
    }

    public JCheckBox getMaximumThresholdCB() {
        return maximumThresholdCB;
    }

    public JCheckBox getMediaOfThreeCB() {
        return mediaOfThreeCB;
    }

    public JCheckBox getNoiseBurstCB() {
        return noiseBurstCB;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        // The boxes are created before the layout is built, because the layout groups refer to
        // them.
        noiseBurstCB = new JCheckBox();
        mediaOfThreeCB = new JCheckBox();
        maximumThresholdCB = new JCheckBox();

        noiseBurstCB.setText("noise burst");

        mediaOfThreeCB.setText("median of three");

        maximumThresholdCB.setText("maximum threshold");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the boxes share one left-aligned column with fixed preferred widths after
        // a container gap; vertically, related-size gaps separate them.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(mediaOfThreeCB, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE).add(noiseBurstCB, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE).add(maximumThresholdCB, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().addContainerGap().add(noiseBurstCB).addPreferredGap(LayoutStyle.RELATED).add(mediaOfThreeCB).addPreferredGap(LayoutStyle.RELATED).add(maximumThresholdCB).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }// </editor-fold>
}

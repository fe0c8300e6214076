/*
 * Builds a Swing options pane whose selections are turned into a command-line style parameter
 * string by getParameterString. A CardLayout panel switches between a basic card and an advanced
 * card. The basic card offers electric or magnetic field, each mapped to a fixed flag string. The
 * advanced card holds per-receiver antenna and band check boxes plus filter options, and a
 * background-division row stays visible under both cards. Every control is handed to
 * PreferencesUtil with a key and a default, and setAdvanced writes the card choice to the same
 * Preferences node. Several controls re-announce their changes as property changes fired by the
 * pane itself, so listeners can register on the pane rather than on each button.
 */
package edu.cyroza.physics.pw.apps.cassinidemo;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A JComponent that stacks the card panel above the background row with a vertical BoxLayout. All
 * controls are created while the constructor runs, and the accessors below read them directly.
 */
class LowRateOptionsPane extends JComponent {

    /**
     * Which card is showing. It starts false, which matches CardLayout's default of showing the
     * first card added ("basic"), and it changes only through setAdvanced.
     */
    private boolean advanced;
    /**
     * Shared by switchPanel and setAdvanced. It must exist before initComponents runs, because
     * that method builds switchPanel on it.
     */
    private CardLayout layout;
    /**
     * Basic-card choice. The two buttons share a ButtonGroup, so at most one is selected, and
     * getParameterString appends one defaults string for each selected button.
     */
    private JRadioButton electric, magnetic;
    /**
     * Advanced-card controls plus useBackground. Each name matches its preference key and, for the
     * filters, the text of the -n entry it produces in getParameterString.
     */
    private JCheckBox lfr, mfdr, mfr, hfr,
        lfr_Ex, lfr_Ew, lfr_Bx, lfr_By, lfr_Bz,
        mfdr_Ex, mfdr_Ew, mfdr_Bx, mfdr_By, mfdr_Bz,
        mfr_Ex, mfr_Ew, mfr_Bx, mfr_Bz, mfr_1, mfr_2, mfr_3,
        hfr_Eu, hfr_Ev, hfr_Ex, hfr_Ew, hfr_A, hfr_B, hfr_C,
        hfr_1, hfr_2, hfr_snd, lp_rswp, bad_data, dpf_zero,
        mfdr_mfr2, antennaResonance, useBackground;
    /**
     * Overlap-filter choices. Each pair sits in a three-button group with an unnamed "don't
     * filter" button, so at most one button of a pair is selected and both may be off.
     */
    private JRadioButton mfr3_hfra, hfra_mfr3, hf1_hfrc, hfrc_hf1;

    /**
     * Percentage text appended as typed after -b. Nothing here parses it or checks its range.
     */
    private JTextField background;
    private JPanel switchPanel;
    /**
     * Kept so that setAdvanced can store the card choice. The constructors pass the same node to
     * every build method.
     */
    private Preferences prefs;

    /**
     * Shared by both toggle buttons. The basic card's button sets its action command to
     * "advanced". The advanced card's button sets none, so Swing reports its label "Basic Options"
     * as the command, the comparison yields false, and the pane switches back to the basic card.
     */
    private ActionListener toggleActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
            setAdvanced(ev.getActionCommand().equals("advanced"));
        }
    };

    /**
     * Fixed flags used in basic mode when Electric Field is selected. With every advanced control
     * at the default handed to PreferencesUtil, the advanced branch of getParameterString yields
     * the same flags, except that bad_data and dpf_zero come earlier in the -n list.
     */
    private static final String ELECTRIC_DEFAULTS = "-lfdr ExEw -mfdr ExEw -mfr 13ExEw -hfr ABC12EuEvEx -n hfr_snd -n lp_rswp -n mfdr_mfr2 -n mfr3_hfra -n hf1_hfrc -n bad_data -n dpf_zero -a";
    /**
     * Fixed flags used in basic mode when Magnetic Field is selected. Unlike the electric string,
     * it names no -n filters.
     */
    private static final String MAGNETIC_DEFAULTS = "-lfr BxByBz -mfr 123BxBy -a";

    /**
     * Uses the per-user preference node for this class's package.
     */
    public LowRateOptionsPane() {
        this(Preferences.userNodeForPackage(LowRateOptionsPane.class));
    }

    /**
     * prefs is assigned before initComponents runs. During construction, setAdvanced writes to
     * prefs when the stored card choice differs from the starting state.
     */
    public LowRateOptionsPane(Preferences prefs) {
        this.prefs = prefs;
        layout = new CardLayout();
        initComponents(prefs);
    }

    /**
     * Puts the background-division row outside the cards, so it shows in both modes and
     * getParameterString uses its value either way.
     */
    private void initComponents(Preferences prefs) {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        switchPanel = new JPanel(layout);
        // Left alignment keeps the card panel and the background row flush in the vertical
        // BoxLayout.
        switchPanel.setAlignmentX(0.0f);
        add(switchPanel);
        
        // Add basic panel
        JComponent basic = createBasicPanel(prefs);
        switchPanel.add("basic", basic);

        // Add advanced panel
        JComponent advanced = createAdvancedPanel(prefs);
        switchPanel.add("advanced", advanced);
        // Both cards must already be added, because CardLayout.show finds a card by name. When the
        // stored value is false, setAdvanced does nothing, and the basic card shows because it was
        // added first.
        setAdvanced(prefs.getBoolean("advanced", false));

        Box backgroundPanel = Box.createHorizontalBox();
        backgroundPanel.setAlignmentX(0);
        
        useBackground = new JCheckBox("Background division");
        PreferencesUtil.registerJToggleButton(useBackground,
        	prefs, "useBackground", true);
        // Re-fires each select or deselect of the box as a "useBackground" property change on this
        // pane.
        useBackground
            .addItemListener(new ItemToPropertyChangeConverter("useBackground"));

        background = new JTextField(3);
        // Capping the maximum size at the preferred three-column width stops the horizontal Box
        // from stretching the field across the row.
        background.setMaximumSize(background.getPreferredSize());
        // The default "30" goes to PreferencesUtil along with the key. With that text in the
        // field, getParameterString appends " -b 30".
        PreferencesUtil.registerJTextField(background,
        	prefs, "background", "30");

        backgroundPanel.add(useBackground);
        backgroundPanel.add(background);
        backgroundPanel.add(new JLabel("%"));
        
        add(backgroundPanel);
    }

    /**
     * Basic card: the field-type radio pair sits on the left, and horizontal glue pushes the
     * Advanced Options button to the right.
     */
    private JComponent createBasicPanel(Preferences prefs) {
        Box panel = Box.createHorizontalBox();
        panel.setAlignmentX(0);

        Box main = Box.createVerticalBox();
        // Top alignment of this box and of the toggle keeps both on the top edge of the horizontal
        // Box.
        main.setAlignmentY(0);

        Box ebPanel = Box.createHorizontalBox();
        ebPanel.setAlignmentX(0);
        
        electric = new JRadioButton("Electric Field");
        // Electric defaults to selected and magnetic to unselected, which fits a ButtonGroup
        // holding one selected button.
        PreferencesUtil.registerJToggleButton(electric,
        	prefs, "electric", true);

        magnetic = new JRadioButton("Magnetic Field");
        PreferencesUtil.registerJToggleButton(magnetic,
        	prefs, "magnetic", false);
        
        // The group makes the two choices exclusive, so basic mode normally appends only one
        // defaults string.
        ButtonGroup group = new ButtonGroup();
        group.add(electric);
        group.add(magnetic);

        ebPanel.add(electric);
        ebPanel.add(magnetic);
        main.add(ebPanel);

        panel.add(main);

        JButton toggle = new JButton("Advanced Options");
        toggle.setAlignmentY(0);
        // toggleActionListener tests for this command string to switch to the advanced card.
        toggle.setActionCommand("advanced");
        toggle.addActionListener(toggleActionListener);
        
        panel.add(Box.createHorizontalGlue());
        panel.add(toggle);

        return panel;
    }

    /**
     * Advanced card: four receiver panels in a row above a bordered box of filter options, with
     * the Basic Options button to their right. The advanced branch of getParameterString reads
     * every field created here.
     */
    private JComponent createAdvancedPanel(Preferences prefs) {
        Box main = Box.createHorizontalBox();

        Box panel = Box.createVerticalBox();
        panel.setAlignmentY(0.0f);

        Box row1 = Box.createHorizontalBox();
        row1.setAlignmentX(0);

        hfr_snd = new JCheckBox("hfr_snd");
        PreferencesUtil.registerJToggleButton(hfr_snd,
        	prefs, "hfr_snd", true);
        // Announces changes as a "hfr_snd" property change on the pane. bad_data and dpf_zero
        // below get no forwarder, so listeners on the pane receive no events from those two boxes.
        hfr_snd.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("hfr_snd"));

        lp_rswp = new JCheckBox("lp_rswp");
        PreferencesUtil.registerJToggleButton(lp_rswp,
        	prefs, "lp_rswp", true);
        lp_rswp.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("lp_rswp"));

        bad_data = new JCheckBox("Bad Data");
        PreferencesUtil.registerJToggleButton(bad_data,
        	prefs, "bad_data", true);

        dpf_zero = new JCheckBox("Lfr/Mfdr Digital Prescale Factor = 0");
        PreferencesUtil.registerJToggleButton(dpf_zero,
        	prefs, "dpf_zero", true);

        mfdr_mfr2 = new JCheckBox("Bandlimit mfdr to mfr band 2 frequencies");
        PreferencesUtil.registerJToggleButton(mfdr_mfr2,
        	prefs, "mfdr_mfr2", true);
        mfdr_mfr2.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("mfdr_mfr2"));

        mfr3_hfra = new JRadioButton("Use hfr band A");
        PreferencesUtil.registerJToggleButton(mfr3_hfra,
        	prefs, "mfr3_hfra", true);
        mfr3_hfra.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("mfr3_hfra"));

        hfra_mfr3 = new JRadioButton("Use mfr band 3");
        PreferencesUtil.registerJToggleButton(hfra_mfr3,
        	prefs, "hfra_mfr3", false);
        hfra_mfr3.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("hfra_mfr3"));

        hf1_hfrc = new JRadioButton("Use hfr band C");
        PreferencesUtil.registerJToggleButton(hf1_hfrc,
        	prefs, "hf1_hfrc", true);
        hf1_hfrc.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("hf1_hfrc"));

        hfrc_hf1 = new JRadioButton("Use hfr band HF1");
        PreferencesUtil.registerJToggleButton(hfrc_hf1,
        	prefs, "hfrc_hf1", false);
        hfrc_hf1.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("hfrc_hf1"));

        antennaResonance = new JCheckBox("Correct for antenna resonance");
        PreferencesUtil.registerJToggleButton(antennaResonance,
        	prefs, "antennaResonance", true);
        antennaResonance.addPropertyChangeListener("selected",
            new PropertyChangeForwarder("antennaResonance"));

        // Calling the init methods in LFR, MFDR, MFR, HFR order sets the left-to-right order of
        // the panels. Each call also assigns that receiver's fields.
        row1.add(initLFRPanel(prefs));
        row1.add(initMFDRPanel(prefs));
        row1.add(initMFRPanel(prefs));
        row1.add(initHFRPanel(prefs));
        panel.add(row1);

        Box filterOptions = Box.createVerticalBox();
        filterOptions.setAlignmentX(0);
        filterOptions.setBorder(BorderFactory.createEtchedBorder());
        filterOptions.add(hfr_snd);
        hfr_snd.setAlignmentX(0);
        filterOptions.add(lp_rswp);
        lp_rswp.setAlignmentX(0);
        filterOptions.add(bad_data);
        bad_data.setAlignmentX(0);
        filterOptions.add(dpf_zero);
        dpf_zero.setAlignmentX(0);
        filterOptions.add(mfdr_mfr2);
        mfdr_mfr2.setAlignmentX(0);

        Box overlapBox = Box.createHorizontalBox();
        overlapBox.setAlignmentX(0);

        Box mfr3_hfra_box = Box.createHorizontalBox();
        mfr3_hfra_box.setBorder( createTitledBorder("mfr band 3 and hfr band A overlap") );
        mfr3_hfra_box.setAlignmentY(0);
        mfr3_hfra_box.add(mfr3_hfra);
        mfr3_hfra_box.add(hfra_mfr3);
        // The "don't filter" button is held only by the group, not by a field. Selecting it clears
        // both named buttons, so neither -n mfr3_hfra nor -n hfra_mfr3 is emitted.
        JRadioButton mfr3_hfra_none = new JRadioButton("don't filter");
        mfr3_hfra_box.add(mfr3_hfra_none);
        ButtonGroup mfr3_hfra_group = new ButtonGroup();
        mfr3_hfra_group.add(mfr3_hfra);
        mfr3_hfra_group.add(hfra_mfr3);
        mfr3_hfra_group.add(mfr3_hfra_none);
        overlapBox.add(mfr3_hfra_box);

        Box hf1_hfrc_box = Box.createHorizontalBox();
        hf1_hfrc_box.setBorder( createTitledBorder("hfr band HF1 and hfr band C overlap") );
        hf1_hfrc_box.setAlignmentY(0);
        hf1_hfrc_box.add(hf1_hfrc);
        hf1_hfrc_box.add(hfrc_hf1);
        // Works like the previous group: choosing "don't filter" leaves both hf1_hfrc and hfrc_hf1
        // unselected and drops both -n entries.
        JRadioButton hf1_hfrc_none = new JRadioButton("don't filter");
        hf1_hfrc_box.add(hf1_hfrc_none);
        ButtonGroup hf1_hfrc_group = new ButtonGroup();
        hf1_hfrc_group.add(hf1_hfrc);
        hf1_hfrc_group.add(hfrc_hf1);
        hf1_hfrc_group.add(hf1_hfrc_none);
        overlapBox.add(hf1_hfrc_box);
        filterOptions.add(overlapBox);

        filterOptions.add(antennaResonance);

        panel.add(filterOptions);

        // Pins the maximum height to the preferred height so the vertical Box gives no extra
        // height to the rows. The width stays unbounded.
        panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 
                                           panel.getPreferredSize().height));

        main.add(panel);

        JButton toggle = new JButton("Basic Options");
        // No action command is set here, so the listener receives the label text and switches to
        // the basic card.
        toggle.addActionListener(toggleActionListener);
        toggle.setAlignmentY(0);
        main.add(toggle);

        return main;
    }

    /**
     * HFR panel: a centred header check box over two columns, with antennas in column 0 and bands
     * in column 1. gridy is left RELATIVE, so each add goes below the previous one in its column.
     * The header spans both columns, so column 1 starts on the row under it.
     */
    private JComponent initHFRPanel(Preferences prefs) {
        hfr = new JCheckBox("HFR");
        PreferencesUtil.registerJToggleButton(hfr,
        	prefs, "hfr", true);

        hfr_Eu = new JCheckBox("Eu");
        PreferencesUtil.registerJToggleButton(hfr_Eu,
        	prefs, "hfr_Eu", true);

        hfr_Ev = new JCheckBox("Ev");
        PreferencesUtil.registerJToggleButton(hfr_Ev,
        	prefs, "hfr_Ev", true);
        
        hfr_Ex = new JCheckBox("Ex");
        PreferencesUtil.registerJToggleButton(hfr_Ex,
        	prefs, "hfr_Ex", true);

        hfr_Ew = new JCheckBox("Ew");
        // Ew is the only HFR control that defaults to off, which is why the electric defaults give
        // -hfr ABC12EuEvEx without Ew.
        PreferencesUtil.registerJToggleButton(hfr_Ew,
        	prefs, "hfr_Ew", false);

        hfr_A = new JCheckBox("A");
        PreferencesUtil.registerJToggleButton(hfr_A,
        	prefs, "hfr_A", true);

        hfr_B = new JCheckBox("B");
        PreferencesUtil.registerJToggleButton(hfr_B,
        	prefs, "hfr_B", true);

        hfr_C = new JCheckBox("C");
        PreferencesUtil.registerJToggleButton(hfr_C,
        	prefs, "hfr_C", true);

        hfr_1 = new JCheckBox("1");
        PreferencesUtil.registerJToggleButton(hfr_1,
        	prefs, "hfr_1", true);

        hfr_2 = new JCheckBox("2");
        PreferencesUtil.registerJToggleButton(hfr_2,
        	prefs, "hfr_2", true);

        JPanel hfrPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Equal weights spread spare space over all cells, so the panel fills its share of the
        // row.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        hfrPanel.add(hfr, gbc);
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        // The insets are set after the header is added, so only the antenna and band cells get the
        // 10-pixel side padding.
        gbc.insets.right = 10;
        gbc.insets.left = 10;
        hfrPanel.add(new JLabel("Antennas"), gbc);
        hfrPanel.add(hfr_Eu, gbc);
        hfrPanel.add(hfr_Ev, gbc);
        hfrPanel.add(hfr_Ex, gbc);
        hfrPanel.add(hfr_Ew, gbc);
        gbc.gridx = 1;
        hfrPanel.add(new JLabel("Bands"), gbc);
        hfrPanel.add(hfr_A, gbc);
        hfrPanel.add(hfr_B, gbc);
        hfrPanel.add(hfr_C, gbc);
        hfrPanel.add(hfr_1, gbc);
        hfrPanel.add(hfr_2, gbc);
        hfrPanel.setAlignmentY(0);
        hfrPanel.setBorder(BorderFactory.createEtchedBorder());
        return hfrPanel;
    }

    /**
     * LFR panel with the same grid as the HFR panel. The band column holds only a fixed 25Hz
     * label, so no band choice from this receiver reaches the parameter string.
     */
    private JComponent initLFRPanel(Preferences prefs) {
        lfr = new JCheckBox("LFR");
        PreferencesUtil.registerJToggleButton(lfr,
        	prefs, "lfr", true);

        lfr_Ex = new JCheckBox("Ex");
        PreferencesUtil.registerJToggleButton(lfr_Ex,
        	prefs, "lfr_Ex", true);

        lfr_Ew = new JCheckBox("Ew");
        PreferencesUtil.registerJToggleButton(lfr_Ew,
        	prefs, "lfr_Ew", true);

        lfr_Bx = new JCheckBox("Bx");
        // B antennas default off and E antennas default on, which matches -lfdr ExEw in the
        // electric defaults.
        PreferencesUtil.registerJToggleButton(lfr_Bx,
        	prefs, "lfr_Bx", false);

        lfr_By = new JCheckBox("By");
        PreferencesUtil.registerJToggleButton(lfr_By,
        	prefs, "lfr_By", false);

        lfr_Bz = new JCheckBox("Bz");
        PreferencesUtil.registerJToggleButton(lfr_Bz,
        	prefs, "lfr_Bz", false);

        JPanel lfrPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        lfrPanel.add(lfr, gbc);
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.right = 10;
        gbc.insets.left = 10;
        lfrPanel.add(new JLabel("Antennas"), gbc);
        lfrPanel.add(lfr_Ex, gbc);
        lfrPanel.add(lfr_Ew, gbc);
        lfrPanel.add(lfr_Bx, gbc);
        lfrPanel.add(lfr_By, gbc);
        lfrPanel.add(lfr_Bz, gbc);
        gbc.gridx = 1;
        lfrPanel.add(new JLabel("Bands"), gbc);
        lfrPanel.add(new JLabel("25Hz"), gbc);
        lfrPanel.setAlignmentY(0);
        lfrPanel.setBorder(BorderFactory.createEtchedBorder());
        return lfrPanel;
    }

    /**
     * MFDR panel with the same layout as LFR and a fixed 2.5kHz band label. Only the antenna boxes
     * affect the -mfdr flag.
     */
    private JComponent initMFDRPanel(Preferences prefs) {
    	mfdr = new JCheckBox("MFDR");
        PreferencesUtil.registerJToggleButton(mfdr,
        	prefs, "mfdr", true);

    	mfdr_Ex = new JCheckBox("Ex");
        PreferencesUtil.registerJToggleButton(mfdr_Ex,
        	prefs, "mfdr_Ex", true);

    	mfdr_Ew = new JCheckBox("Ew");
        PreferencesUtil.registerJToggleButton(mfdr_Ew,
        	prefs, "mfdr_Ew", true);

    	mfdr_Bx = new JCheckBox("Bx");
        PreferencesUtil.registerJToggleButton(mfdr_Bx,
        	prefs, "mfdr_Bx", false);

    	mfdr_By = new JCheckBox("By");
        PreferencesUtil.registerJToggleButton(mfdr_By,
        	prefs, "mfdr_By", false);

    	mfdr_Bz = new JCheckBox("Bz");
        PreferencesUtil.registerJToggleButton(mfdr_Bz,
        	prefs, "mfdr_Bz", false);

    	JPanel mfdrPanel = new JPanel(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
    	mfdrPanel.add(mfdr, gbc);
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.right = 10;
        gbc.insets.left = 10;
        mfdrPanel.add(new JLabel("Antennas", SwingConstants.CENTER), gbc);
    	mfdrPanel.add(mfdr_Ex, gbc);
    	mfdrPanel.add(mfdr_Ew, gbc);
    	mfdrPanel.add(mfdr_Bx, gbc);
    	mfdrPanel.add(mfdr_By, gbc);
    	mfdrPanel.add(mfdr_Bz, gbc);
        gbc.gridx = 1;
        mfdrPanel.add(new JLabel("Bands"), gbc);
        mfdrPanel.add(new JLabel("2.5kHz"), gbc);
        mfdrPanel.setAlignmentY(0);
    	mfdrPanel.setBorder(BorderFactory.createEtchedBorder());
    	return mfdrPanel;
	}

	/**
	 * MFR panel with antennas Ex, Ew, Bx and Bz (no By) and bands 1 to 3. Band 2 defaults off,
	 * which gives the "13" in the electric defaults' -mfr 13ExEw.
	 */
	private JComponent initMFRPanel(Preferences prefs) {
	    mfr = new JCheckBox("MFR");
        PreferencesUtil.registerJToggleButton(mfr,
        	prefs, "mfr", true);

	    mfr_Ex = new JCheckBox("Ex");
        PreferencesUtil.registerJToggleButton(mfr_Ex,
        	prefs, "mfr_Ex", true);

	    mfr_Ew = new JCheckBox("Ew");
        PreferencesUtil.registerJToggleButton(mfr_Ew,
        	prefs, "mfr_Ew", true);

	    mfr_Bx = new JCheckBox("Bx");
        PreferencesUtil.registerJToggleButton(mfr_Bx,
        	prefs, "mfr_Bx", false);

	    mfr_Bz = new JCheckBox("Bz");
        PreferencesUtil.registerJToggleButton(mfr_Bz,
        	prefs, "mfr_Bz", false);

	    mfr_1 = new JCheckBox("1");
        PreferencesUtil.registerJToggleButton(mfr_1,
        	prefs, "mfr_1", true);

	    mfr_2 = new JCheckBox("2");
        PreferencesUtil.registerJToggleButton(mfr_2,
        	prefs, "mfr_2", false);

	    mfr_3 = new JCheckBox("3");
        PreferencesUtil.registerJToggleButton(mfr_3,
        	prefs, "mfr_3", true);

	    JPanel mfrPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
     	gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        mfrPanel.add(mfr, gbc);
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.right = 10;
        gbc.insets.left = 10;
        mfrPanel.add(new JLabel("Antennas"), gbc);
        mfrPanel.add(mfr_Ex, gbc);
        mfrPanel.add(mfr_Ew, gbc);
        mfrPanel.add(mfr_Bx, gbc);
        mfrPanel.add(mfr_Bz, gbc);
        gbc.gridx = 1;
        mfrPanel.add(new JLabel("Bands"), gbc);
        mfrPanel.add(mfr_1, gbc);
        mfrPanel.add(mfr_2, gbc);
        mfrPanel.add(mfr_3, gbc);
        mfrPanel.setAlignmentY(0);
        mfrPanel.setBorder(BorderFactory.createEtchedBorder());
        return mfrPanel;
    }

    /**
     * Each pair below reads or sets one button's selected state directly on the Swing component.
     */
    public boolean lfr() {
        return lfr.isSelected();
    }

    public void lfr(boolean b) {
        lfr.setSelected(b);
    }

    public boolean mfdr() {
        return mfdr.isSelected();
    }

    public void mfdr(boolean b) {
        mfdr.setSelected(b);
    }

    public boolean mfr() {
        return mfr.isSelected();
    }

    public void mfr(boolean b) {
        mfr.setSelected(b);
    }

    public boolean hfr() {
        return hfr.isSelected();
    }

    public void hfr(boolean b) {
        hfr.setSelected(b);
    }

    public boolean lfr_Ex() {
        return lfr_Ex.isSelected();
    }

    public void lfr_Ex(boolean b) {
        lfr_Ex.setSelected(b);
    }

    public boolean lfr_Ew() {
        return lfr_Ew.isSelected();
    }

    public void lfr_Ew(boolean b) {
        lfr_Ew.setSelected(b);
    }

    public boolean lfr_Bx() {
        return lfr_Bx.isSelected();
    }

    public void lfr_Bx(boolean b) {
        lfr_Bx.setSelected(b);
    }

    public boolean lfr_By() {
        return lfr_By.isSelected();
    }

    public void lfr_By(boolean b) {
        lfr_By.setSelected(b);
    }

    public boolean lfr_Bz() {
        return lfr_Bz.isSelected();
    }

    public void lfr_Bz(boolean b) {
        lfr_Bz.setSelected(b);
    }

    public boolean mfdr_Ex() {
        return mfdr_Ex.isSelected();
    }

    public void mfdr_Ex(boolean b) {
        mfdr_Ex.setSelected(b);
    }

    public boolean mfdr_Ew() {
        return mfdr_Ew.isSelected();
    }

    public void mfdr_Ew(boolean b) {
        mfdr_Ew.setSelected(b);
    }

    public boolean mfdr_Bx() {
        return mfdr_Bx.isSelected();
    }

    public void mfdr_Bx(boolean b) {
        mfdr_Bx.setSelected(b);
    }

    public boolean mfdr_By() {
        return mfdr_By.isSelected();
    }

    public void mfdr_By(boolean b) {
        mfdr_By.setSelected(b);
    }

    public boolean mfdr_Bz() {
        return mfdr_Bz.isSelected();
    }

    public void mfdr_Bz(boolean b) {
        mfdr_Bz.setSelected(b);
    }

    public boolean mfr_Ex() {
        return mfr_Ex.isSelected();
    }

    public void mfr_Ex(boolean b) {
        mfr_Ex.setSelected(b);
    }

    public boolean mfr_Ew() {
        return mfr_Ew.isSelected();
    }

    public void mfr_Ew(boolean b) {
        mfr_Ew.setSelected(b);
    }

    public boolean mfr_Bx() {
        return mfr_Bx.isSelected();
    }

    public void mfr_Bx(boolean b) {
        mfr_Bx.setSelected(b);
    }

    public boolean mfr_Bz() {
        return mfr_Bz.isSelected();
    }

    public void mfr_Bz(boolean b) {
        mfr_Bz.setSelected(b);
    }

    public boolean mfr_1() {
        return mfr_1.isSelected();
    }

    public void mfr_1(boolean b) {
        mfr_1.setSelected(b);
    }

    public boolean mfr_2() {
        return mfr_2.isSelected();
    }

    public void mfr_2(boolean b) {
        mfr_2.setSelected(b);
    }

    public boolean mfr_3() {
        return mfr_3.isSelected();
    }

    public void mfr_3(boolean b) {
        mfr_3.setSelected(b);
    }

    public boolean hfr_Eu() {
        return hfr_Eu.isSelected();
    }

    public void hfr_Eu(boolean b) {
        hfr_Eu.setSelected(b);
    }

    public boolean hfr_Ev() {
        return hfr_Ev.isSelected();
    }

    public void hfr_Ev(boolean b) {
        hfr_Ev.setSelected(b);
    }

    public boolean hfr_Ex() {
        return hfr_Ex.isSelected();
    }

    public void hfr_Ex(boolean b) {
        hfr_Ex.setSelected(b);
    }

    public boolean hfr_Ew() {
        return hfr_Ew.isSelected();
    }

    public void hfr_Ew(boolean b) {
        hfr_Ew.setSelected(b);
    }

    public boolean hfr_A() {
        return hfr_A.isSelected();
    }

    public void hfr_A(boolean b) {
        hfr_A.setSelected(b);
    }

    public boolean hfr_B() {
        return hfr_B.isSelected();
    }

    public void hfr_B(boolean b) {
        hfr_B.setSelected(b);
    }

    public boolean hfr_C() {
        return hfr_C.isSelected();
    }

    public void hfr_C(boolean b) {
        hfr_C.setSelected(b);
    }

    public boolean hfr_1() {
        return hfr_1.isSelected();
    }

    public void hfr_1(boolean b) {
        hfr_1.setSelected(b);
    }

    public boolean hfr_2() {
        return hfr_2.isSelected();
    }

    public void hfr_2(boolean b) {
        hfr_2.setSelected(b);
    }

    public boolean hfr_snd() {
        return hfr_snd.isSelected();
    }

    public void hfr_snd(boolean b) {
        hfr_snd.setSelected(b);
    }

    public boolean lp_rswp() {
        return lp_rswp.isSelected();
    }

    public void lp_rswp(boolean b) {
        lp_rswp.setSelected(b);
    }

    public boolean mfdr_mfr2() {
        return mfdr_mfr2.isSelected();
    }

    public void mfdr_mfr2(boolean b) {
        mfdr_mfr2.setSelected(b);
    }

    public boolean mfr3_hfra() {
        return mfr3_hfra.isSelected();
    }

    public void mfr3_hfra(boolean b) {
        // For a grouped radio button, passing false leaves a selected button selected, because
        // ButtonGroup acts only on selection. To clear the choice, select another button in the
        // group.
        mfr3_hfra.setSelected(b);
    }

    public boolean hfra_mfr3() {
        return hfra_mfr3.isSelected();
    }

    public void hfra_mfr3(boolean b) {
        hfra_mfr3.setSelected(b);
    }

    public boolean hf1_hfrc() {
        return hf1_hfrc.isSelected();
    }

    public void hf1_hfrc(boolean b) {
        hf1_hfrc.setSelected(b);
    }

    public boolean hfrc_hf1() {
        return hfrc_hf1.isSelected();
    }

    public void hfrc_hf1(boolean b) {
        hfrc_hf1.setSelected(b);
    }

    public boolean antennaResonance() {
        return antennaResonance.isSelected();
    }

    public void antennaResonance(boolean b) {
        antennaResonance.setSelected(b);
    }

    public boolean useBackground() {
        return useBackground.isSelected();
    }

    /**
     * Changing the state fires the box's item listener, so this call also produces a
     * "useBackground" property change.
     */
    public void useBackground(boolean b) {
        useBackground.setSelected(b);
    }

    /**
     * Returns the raw text, which may be empty or non-numeric.
     */
    public String background() {
        return background.getText();
    }

    public void background(String text) {
        background.setText(text);
    }

    public boolean isAdvanced() {
        return advanced;
    }

    /**
     * The XOR makes a call with the current value a no-op: no event is fired and nothing is
     * written. On a change, it shows the matching card, fires "advanced" with old value !b, and
     * stores b under the key that initComponents reads at start-up.
     */
    public void setAdvanced(boolean b) {
        if (advanced ^ b) {
            advanced = b;
            layout.show(switchPanel, b ? "advanced" : "basic");
            firePropertyChange("advanced", !b, b);
            prefs.putBoolean("advanced", b);
        }
    }

    public boolean magnetic() {
        return magnetic.isSelected();
    }

    /**
     * Passing false does not select electric, since ButtonGroup ignores deselection. Call
     * electric(true) instead.
     */
    public void magnetic(boolean b) {
        magnetic.setSelected(b);
    }

    public boolean electric() {
        return electric.isSelected();
    }

    public void electric(boolean b) {
        electric.setSelected(b);
    }

    /**
     * An etched border with a caption, used for the two overlap boxes.
     */
    private static TitledBorder createTitledBorder(String title) {
        Border etched = BorderFactory.createEtchedBorder();
        return BorderFactory.createTitledBorder(etched, title);
    }

    /**
     * The result depends on the mode. Advanced mode builds flags from every control, and basic
     * mode appends a fixed defaults string. Both modes then add the background option and a
     * trailing -bgday.
     */
    public String getParameterString() {
        StringBuffer buf = new StringBuffer();
        if (isAdvanced()) {
            if (lfr.isSelected()) {
                // This is the only receiver flag written without a leading space, so with LFR off
                // the string begins with a space, for example " -mfdr Ex -bgday". A receiver that
                // is checked with none of its boxes gives a bare flag such as "-lfdr ".
                buf.append("-lfdr ");
                if (lfr_Ex.isSelected()) {
                    buf.append("Ex");
                }
                if (lfr_Ew.isSelected()) {
                    buf.append("Ew");
                }
                if (lfr_Bx.isSelected()) {
                    buf.append("Bx");
                }
                if (lfr_By.isSelected()) {
                    buf.append("By");
                }
                if (lfr_Bz.isSelected()) {
                    buf.append("Bz");
                }
            }
            if (mfdr.isSelected()) {
            	buf.append(" -mfdr ");
            	if (mfdr_Ex.isSelected()) {
            		buf.append("Ex");
            	}
            	if (mfdr_Ew.isSelected()) {
            		buf.append("Ew");
            	}
            	if (mfdr_Bx.isSelected()) {
            		buf.append("Bx");
            	}
            	if (mfdr_By.isSelected()) {
            		buf.append("By");
            	}
            	if (mfdr_Bz.isSelected()) {
            		buf.append("Bz");
            	}
            }
            if (mfr.isSelected()) {
            	buf.append(" -mfr ");
            	// For MFR the band digits come before the antenna codes. Bands 1 and 3 with Ex and
            	// Ew give "13ExEw".
            	if (mfr_1.isSelected()) {
            		buf.append("1");
            	}
            	if (mfr_2.isSelected()) {
            		buf.append("2");
            	}
            	if (mfr_3.isSelected()) {
            		buf.append("3");
            	}
            	if (mfr_Ex.isSelected()) {
            		buf.append("Ex");
            	}
            	if (mfr_Ew.isSelected()) {
            		buf.append("Ew");
            	}
            	if (mfr_Bx.isSelected()) {
            		buf.append("Bx");
            	}
            	if (mfr_Bz.isSelected()) {
            		buf.append("Bz");
            	}
            }
            if (hfr.isSelected()) {
            	buf.append(" -hfr ");
            	// HFR uses the same order: band letters, then band digits, then antennas. For
            	// example, A, B, C, 1, 2 with Eu, Ev, Ex gives "ABC12EuEvEx".
            	if (hfr_A.isSelected()) {
            		buf.append("A");
            	}
            	if (hfr_B.isSelected()) {
            		buf.append("B");
            	}
            	if (hfr_C.isSelected()) {
            		buf.append("C");
            	}
            	if (hfr_1.isSelected()) {
            		buf.append("1");
            	}
            	if (hfr_2.isSelected()) {
            		buf.append("2");
            	}
            	if (hfr_Eu.isSelected()) {
            		buf.append("Eu");
            	}
            	if (hfr_Ev.isSelected()) {
            		buf.append("Ev");
            	}
            	if (hfr_Ex.isSelected()) {
            		buf.append("Ex");
            	}
            	if (hfr_Ew.isSelected()) {
            		buf.append("Ew");
            	}
            }
            // Each checked filter appends its own -n entry in the fixed order below, whatever
            // order the boxes were checked in.
            if (hfr_snd.isSelected()) {
            	buf.append(" -n hfr_snd");
            }
            if (lp_rswp.isSelected()) {
            	buf.append(" -n lp_rswp");
            }
            if (bad_data.isSelected()) {
            	buf.append(" -n bad_data");
            }
            if (dpf_zero.isSelected()) {
            	buf.append(" -n dpf_zero");
            }
            if (mfdr_mfr2.isSelected()) {
            	buf.append(" -n mfdr_mfr2");
            }
            // Because of the groups, both members of a pair cannot be selected together, so at
            // most one of each pair's -n entries appears.
            if (mfr3_hfra.isSelected()) {
            	buf.append(" -n mfr3_hfra");
            }
            if (hfra_mfr3.isSelected()) {
            	buf.append(" -n hfra_mfr3");
            }
            if (hf1_hfrc.isSelected()) {
            	buf.append(" -n hf1_hfrc");
            }
            if (hfrc_hf1.isSelected()) {
            	buf.append(" -n hfrc_hf1");
            }
            if (antennaResonance.isSelected()) {
                buf.append(" -a");
            }
        } else {
            // With neither button selected, basic mode appends nothing before the background
            // option.
            if (magnetic()) {
                buf.append(MAGNETIC_DEFAULTS);
            }
            if (electric()) {
                buf.append(ELECTRIC_DEFAULTS);
            }
        }
        // Applies in both modes. The text is appended as typed: "30" adds " -b 30", and empty text
        // leaves " -b " with nothing after it.
        if (useBackground.isSelected()) {
            buf.append(" -b ").append(background.getText());
        }
        // Always appended last. For example, basic mode with Magnetic selected and background on
        // with "30" gives "-lfr BxByBz -mfr 123BxBy -a -b 30 -bgday".
        buf.append(" -bgday");
        return buf.toString();
    }

    /**
     * Turns item events into boolean property changes that carry the control's name and are fired
     * by the enclosing pane.
     */
    private class ItemToPropertyChangeConverter implements ItemListener {
        private String propertyName;

        private ItemToPropertyChangeConverter(String name) {
            this.propertyName = name;
        }

        public void itemStateChanged(ItemEvent ev) {
            // SELECTED maps to false→true, and any other state change maps to true→false. Old and
            // new values always differ, so the pane's firePropertyChange passes each one on.
            if (ev.getStateChange() == ItemEvent.SELECTED) {
                firePropertyChange(propertyName, false, true);
            }
            else {
                firePropertyChange(propertyName, true, false);
            }
        }
    }

    /**
     * Re-fires a button's property change as the pane's own, passing on the old and new values and
     * replacing only the property name.
     */
    private class PropertyChangeForwarder implements PropertyChangeListener {
        private String propertyName;

        private PropertyChangeForwarder(String name) {
            this.propertyName = name;
        }

        public void propertyChange(PropertyChangeEvent ev) {
            firePropertyChange(propertyName, ev.getOldValue(), ev.getNewValue());
        }
    }

    /**
     * Reporting the preferred size as the maximum stops an enclosing BoxLayout from stretching the
     * pane.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Shows the pane alone in a packed frame that exits the JVM on close, using the package's
     * preference node.
     */
    public static void main(String[] args) {
        LowRateOptionsPane options = new LowRateOptionsPane();
        JFrame frame = new JFrame("LowRateOptionsPane");
        frame.getContentPane().add(options);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}

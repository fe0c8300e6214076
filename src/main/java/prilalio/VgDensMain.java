/*
 * Starts a Swing window that plots electron number density. main queues an instance on the event
 * dispatch thread, where run parses the command line (help or a volume root URL) and then builds
 * the frame and controller. run ends by handing the root, if given, to the controller to load.
 */
package prilalio;

import org.das2.DasApplication;

import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class VgDensMain implements Runnable
{

  protected Preferences   m_prefs;
  protected DasApplication  g_dasApp;
  protected JFrame          m_frame = null;
  /**
   * Static, so all instances share the arguments passed to the most recent constructor; run reads
   * them from here.
   */
  protected static String[] m_args;
  protected VgDensController m_controller = null;

  public VgDensMain(String[] args)
  {
    m_prefs = Preferences.userNodeForPackage(VgDensMain.class);
    g_dasApp = DasApplication.getDefaultApplication();
    m_args = args;
  }

  public void run()
  {
    CommandLineParser psr = new PosixParser();
    Options           opts = new Options();

    opts.addOption("h", "help", false,
                   "Display the command line options and exit."
                   );

    // OptionBuilder holds its settings in static state until create is called, so these calls must
    // stay together ahead of create('r').
    OptionBuilder.hasArg();
    OptionBuilder.withArgName("VOL_URL");
    OptionBuilder.withDescription(
      "Specify the root of the PDS volume to open.  This must be a url" +
      " beginning with either, \"http://\" or \"file://\"."
                                 );
    OptionBuilder.withLongOpt("root");
    opts.addOption(OptionBuilder.create('r'));

    CommandLine line = null;

    try
    {
      line = psr.parse(opts, m_args);

      if(line.hasOption("help"))
   {
     (new HelpFormatter()).printHelp(
          "prilalio [options]",
          "A Das2 application that generates line plots of electron " +
          "number density versus time.",
          opts,
          "\nEXAMPLE: prilalio -r " +
          "file:///opt/project/voyager/pds/VGPW_0201\n" +
          "AUTHOR:  Send bug reports and problems to: maintainer@vgdens.example\n",
          false
          );

     // Exiting here, and on a parse error below, keeps run from reaching the window code, where a
     // null line would fail.
     System.exit(0);
   }
    }
    catch(ParseException e)
    {
      System.err.print(e.getMessage() + "\n");
      System.err.print(
       "Hint: Use the option '-h' to get a command line summary.\n");
      System.exit(1);
    }


    m_frame = new JFrame("Voyager Number Density");
    // The controller gets a "frame" child of this package's preference node.
    m_controller = new VgDensController(m_frame, m_prefs.node("frame"), false);
    // Listener is an inner class of the controller, so it is built from this controller instance.
    m_frame.addWindowListener(m_controller.new Listener());
    m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    m_frame.pack();
    m_frame.setVisible(true);

    // When -r is absent, null is passed and loadDefaultVolume decides what to open.
    m_controller.loadDefaultVolume(line.getOptionValue("root", null));
  }

  public static void main(String[] args)
         throws ClassNotFoundException,
                InstantiationException,
                IllegalAccessException,
                UnsupportedLookAndFeelException
  {
    //Submit the GUI initialization event to the application EDT
    SwingUtilities.invokeLater(
      new VgDensMain(args)
                              );
  }

}

package prilalio;

/**
 * Batch mode runner, currently does nothing.
 */
public class VgDensBatcher implements Runnable {

	/**
	 * Does nothing; a thread running this ends at once.
	 */
	public void run() {	
	}

}

package prilalio;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

/**
 * Very simple preferences storage declared to be used without creating any
 * disk files.  This class isn't persistent, it is only for use while the 
 * application is running.
 * 
 * @see java.util.prefs.Preferences
 */
public class SessionPreferences extends java.util.prefs.AbstractPreferences {
	
	/**
	 * Child nodes keyed by name; childSpi fills this lazily so the same child is returned on
	 * repeat lookups.
	 */
	protected Map<String, SessionPreferences> m_nodes;
	protected Map<String, String> m_vals;
	
	public SessionPreferences( SessionPreferences parent, String name )
	{
		super(parent, name);
    m_nodes = new HashMap<String, SessionPreferences>();
    m_vals = new HashMap<String, String>();
	}

	@Override
	protected void putSpi(String key, String value) {
	  // AbstractPreferences calls this under its lock after checking key and value, so no null
	  // checks are needed here.
	  m_vals.put(key, value);
	}

	@Override
	protected String getSpi(String key) {
	  
	  // Returning null tells AbstractPreferences the key is absent, so the caller's default value
	  // is used.
	  if( m_vals.containsKey(key) ) {
	    return m_vals.get(key);
	  } else {
	    return null;
	  }
	}

	@Override
	protected void removeSpi(String key) {
	  m_vals.remove(key);
	}

	@Override
	protected void removeNodeSpi() throws BackingStoreException {
	  // This node's values are dropped and it leaves its parent's table, so the name can be made
	  // afresh; AbstractPreferences removes children before calling this.
	  m_vals.clear();
	  ((SessionPreferences)parent()).m_nodes.remove(name());
	}

	@Override
	protected String[] keysSpi() throws BackingStoreException {
	  return m_vals.keySet().toArray(new String[0]);	  
	}

	@Override
	protected String[] childrenNamesSpi() throws BackingStoreException {
	  return m_nodes.keySet().toArray(new String[0]);
	}

	@Override
	protected AbstractPreferences childSpi(String name) {
    // Creating the child on first request means node("a") never fails, whatever the path.
    if( !m_nodes.containsKey(name) ) {
      m_nodes.put(name, new SessionPreferences(this, name));
    }
    return m_nodes.get(name);
	}

	@Override
	protected void syncSpi() throws BackingStoreException {
	  // purposefully empty
	}

	@Override
	protected void flushSpi() throws BackingStoreException {
	  // purposefully empty
	}

}

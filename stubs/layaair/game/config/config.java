package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the LayaAir engine's config: the engine is not rebuilt here. It reads the ini
 * (key=value lines) it is given; CheckNetwork=1 turns the network check on.
 */
public class config {

    private static config instance;
    public boolean m_bCheckNetwork;
    private Properties mProperties = new Properties();

    public static config GetInstance() {
        if (instance == null) {
            instance = new config();
        }
        return instance;
    }

    public void init(InputStream in) {
        mProperties = new Properties();
        try {
            mProperties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = "1".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}

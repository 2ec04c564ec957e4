package server;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.security.KeyPairGenerator;
import java.util.Base64;

import util.ServerAddress;

/**
 * Base of the tests that run the program against the stand-in server: the server starts before
 * the class's tests, the setting util.ServerAddress points the program at it, and both are undone
 * after them; with the helpers of Screens.
 */
public abstract class ServerTest extends Screens {
    protected static StandInServer server;
    private static String setting;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File(StandInServer.DATA_DIR));
        server.start(0);
        setting = System.getProperty(ServerAddress.SETTING);
        System.setProperty(ServerAddress.SETTING, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        if (setting == null) {
            System.clearProperty(ServerAddress.SETTING);
        } else {
            System.setProperty(ServerAddress.SETTING, setting);
        }
        server.stop();
    }

    /** A public key for the lists whose key the program leaves blank; the server reads no body. */
    protected static String madeKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
    }
}

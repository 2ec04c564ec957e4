package server;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.suit.square.activity.SquareEditorTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import util.ServerAddress;

/**
 * Base of the tests that run the program against the stand-in server: the server starts before
 * the class's tests, the setting util.ServerAddress points the program at it, and both are undone
 * after them. With the square editor tests' helpers, a wait for the server's answers and the
 * texts a screen shows.
 */
public abstract class ServerTest extends SquareEditorTestBase {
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

    /** Runs the main looper until done holds (ten seconds at most), then asserts it. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 500);
        assertTrue(done.getAsBoolean());
    }

    /** The texts that view and the views in it show. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}

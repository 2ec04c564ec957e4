package com.miribex.squarelite.aibox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnobex.ai.online.OnlineAIMaterialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.ServerTest;

/**
 * The AI effects list shows the stand-in server's effects, and no failure text. The program's key for this list is
 * left blank, so the request is encrypted with a key made here; the server reads no body.
 */
@RunWith(RobolectricTestRunner.class)
public class AIEffectListServerTest extends ServerTest {

    @Test
    public void effectListShowsTheServersEffects() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OnlineAIMaterialManager manager = OnlineAIMaterialManager.getInstance(context);
        manager.setPublicKey(requestKey());
        AIBoxEffectListActivity activity = Robolectric.buildActivity(AIBoxEffectListActivity.class).setup().get();
        waitFor(() -> !manager.getGroupList().isEmpty());
        assertEquals(3, manager.getGroupList().get(0).getMaterial().size());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Cartoon", "Sketch", "Anime")));
        assertFalse(activity.findViewById(com.miribex.instasquare.R.id.fail_txt2).isShown());
    }
}

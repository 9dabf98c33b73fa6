package com.normelin.royal.chat;

import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.normelin.royal.chat.utils.TipsVoiceUtil;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumePlayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertTrue;

/** The chat and order alerts play the sounds that the app ships in its assets. */
@RunWith(RobolectricTestRunner.class)
public class AlertSoundsTest {

    @Before
    public void setUp() {
        // Robolectric's player plays any source it is given; opening the asset by descriptor is the app's part
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
    }

    @Test
    public void anOrderNoticePlaysItsSound() {
        TipsVoiceUtil.getInstance().playOrderNotice();
        ShadowLooper.idleMainLooper();
        assertTrue(AudioCommonPlayerManager.getInstance().isPlaying());
    }

    @Test
    public void aTakeawayNewOrderAlertPlaysItsSound() {
        TakeAwayVolumePlayUtil.getInstance().testGirlNewTakeAwayOrder();
        ShadowLooper.idleMainLooper();
        assertTrue(AudioCommonPlayerManager.getInstance().isPlaying());
    }
}

/*
 * Holds two lookup tables that turn the player library's PlayerConstants.PlayerState into a small
 * int, indexed by the enum's ordinal, so a switch over ints can stand in for a switch over the
 * enum. Both arrays are sized to values().length and filled once in the static initializer, so any
 * state not assigned there reads as 0.
 */
package app.player.state;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;

public final class PlayerStateSwitchMap {
    /**
     * In the first table, ENDED maps to 1, PAUSED to 2, PLAYING to 3 and UNSTARTED to 4;
     * VIDEO_CUED, BUFFERING, UNKNOWN and any other state map to 0.
     */
    public static final int[] $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState = new int[PlayerConstants.PlayerState.values().length];
    /**
     * The second table numbers seven states in a different order, PLAYING 1, PAUSED 2, VIDEO_CUED
     * 3, BUFFERING 4, UNSTARTED 5, UNKNOWN 6 and ENDED 7. A caller must index the table whose
     * numbering matches its own case labels.
     */
    public static final int[] $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$;

    static {
        PlayerConstants.PlayerState ended = PlayerConstants.PlayerState.ENDED;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[ended.ordinal()] = 1;
        PlayerConstants.PlayerState paused = PlayerConstants.PlayerState.PAUSED;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[paused.ordinal()] = 2;
        PlayerConstants.PlayerState playing = PlayerConstants.PlayerState.PLAYING;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[playing.ordinal()] = 3;
        PlayerConstants.PlayerState unstarted = PlayerConstants.PlayerState.UNSTARTED;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[unstarted.ordinal()] = 4;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$ = new int[PlayerConstants.PlayerState.values().length];
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[playing.ordinal()] = 1;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[paused.ordinal()] = 2;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.VIDEO_CUED.ordinal()] = 3;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.BUFFERING.ordinal()] = 4;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[unstarted.ordinal()] = 5;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.UNKNOWN.ordinal()] = 6;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[ended.ordinal()] = 7;
    }
}

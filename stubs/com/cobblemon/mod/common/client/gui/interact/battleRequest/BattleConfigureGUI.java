/* Stand-in for Cobblemon's BattleConfigureGUI: the battle request screen, one option per page. */
package com.cobblemon.mod.common.client.gui.interact.battleRequest;

import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.battle.*;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket.Options;
import java.util.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import static com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket.Options.*;

public class BattleConfigureGUI extends Screen {
    public static final Companion Companion = new Companion();
    private final PlayerInteractOptionsPacket packet;
    private final ClientBattleChallenge activeRequest;
    private final ClientTeamRequest activeTeamRequest;
    private int currentPage;
    private int levelRulesetOptionIndex;
    private static List<PlayerInteractOptionsPacket.Options> options = List.of(SINGLE_BATTLE, DOUBLE_BATTLE, MULTI_BATTLE, TEAM_REQUEST);

    /**
     * Only stores its arguments: the stub builds no widgets and draws nothing, while Cobblemon's
     * screen lays out the battle-type tiles and ruleset buttons.
     */
    public BattleConfigureGUI(PlayerInteractOptionsPacket packet, ClientBattleChallenge activeRequest, ClientTeamRequest activeTeamRequest) {
        super(Component.literal("Battle"));
        this.packet = packet; this.activeRequest = activeRequest; this.activeTeamRequest = activeTeamRequest;
    }

    public static final class BattleTypeTile {
        private final Options option;
        private final BattleFormat battleFormat;

        public BattleTypeTile(Options option, BattleFormat battleFormat) { this.option = option; this.battleFormat = battleFormat; }

        public Options getOption() { return option; }
        public BattleFormat getBattleFormat() { return battleFormat; }
    }

    public static final class Companion {
        private static final BattleFormat.Companion F = BattleFormat.Companion;
        private static final Map<Options, BattleTypeTile> MAP = Map.of(
            SINGLE_BATTLE, new BattleTypeTile(SINGLE_BATTLE, F.getGEN_9_SINGLES()), DOUBLE_BATTLE, new BattleTypeTile(DOUBLE_BATTLE, F.getGEN_9_DOUBLES()),
            MULTI_BATTLE, new BattleTypeTile(MULTI_BATTLE, F.getGEN_9_MULTI()), TEAM_REQUEST, new BattleTypeTile(TEAM_REQUEST, F.getGEN_9_SINGLES()));

        public Map<Options, BattleTypeTile> getBattleRequestMap() { return MAP; }
        public List<Integer> getLevelRulesetOption() { return List.of(-1, 50, 100, 5); }
    }
}

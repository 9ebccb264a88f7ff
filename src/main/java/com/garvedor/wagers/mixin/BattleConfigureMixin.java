/*
 * Adds a "Wager on selected battle" button to the battle setup screen once its init has run. The
 * button is left out when the screen is answering an incoming challenge or team request. On click
 * it reads the shadowed page index and level option, resolves the selected battle tile and hands
 * the interaction packet and a battle format to Client.openBattleWager. That starts the wager flow
 * instead of a normal challenge.
 */
package com.garvedor.wagers.mixin;

import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.battle.ClientBattleChallenge;
import com.cobblemon.mod.common.client.battle.ClientTeamRequest;
import com.cobblemon.mod.common.client.gui.interact.battleRequest.BattleConfigureGUI;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket;
import com.garvedor.wagers.Client;

import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BattleConfigureGUI.class, remap = false)
public abstract class BattleConfigureMixin extends Screen {
    @Shadow @Final private PlayerInteractOptionsPacket packet;
    @Shadow @Final private ClientBattleChallenge activeRequest;
    @Shadow @Final private ClientTeamRequest activeTeamRequest;
    @Shadow private int currentPage;
    @Shadow private int levelRulesetOptionIndex;
    /**
     * A static list with one battle option per page, indexed by currentPage.
     */
    @Shadow private static List<? extends PlayerInteractOptionsPacket.Options> options;

    protected BattleConfigureMixin(Component title) { super(title); }

    @Inject(method = "init", at = @At("TAIL"))
    private void garvedor$addWager(CallbackInfo ci) {
        if (activeRequest != null || activeTeamRequest != null) return;
        this.addRenderableWidget(Button.builder(Component.literal("Wager on selected battle"), button -> {
            // Guards against an empty list or a page index out of range.
            if (options.isEmpty() || currentPage < 0 || currentPage >= options.size()) return;
            BattleConfigureGUI.BattleTypeTile tile = BattleConfigureGUI.Companion.getBattleRequestMap().get(options.get(currentPage));
            if (tile == null) return;
            PlayerInteractOptionsPacket.Options option = tile.getOption();
            // Team entries are not battle formats, so the player is told to use the normal flow.
            if (option == PlayerInteractOptionsPacket.Options.TEAM_REQUEST || option == PlayerInteractOptionsPacket.Options.TEAM_LEAVE) {
                if (minecraft.player != null) minecraft.player.displayClientMessage(Component.literal("Choose a battle format first; team invitations use the normal button."), false);
                return;
            }
            BattleFormat format = tile.getBattleFormat();
            // Turns the selected option index into the level value used for the format.
            int level = BattleConfigureGUI.Companion.getLevelRulesetOption().get(levelRulesetOptionIndex);
            // Builds a new format that copies the rule set into its own LinkedHashSet and uses the
            // chosen level in place of the tile's.
            Client.openBattleWager(packet, new BattleFormat(format.getMod(), format.getBattleType(), new LinkedHashSet<>(format.getRuleSet()), format.getGen(), level));
        }).bounds((this.width - 180) / 2, Math.min(this.height - 24, (this.height - 113) / 2 + 132), 180, 20).build());
    }
}

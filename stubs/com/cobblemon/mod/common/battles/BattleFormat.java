/* Stand-in for Cobblemon's BattleFormat. */
package com.cobblemon.mod.common.battles;

import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;

public class BattleFormat {
    public static final Companion Companion = new Companion();
    private final String mod;
    private final BattleType battleType;
    private final Set<String> ruleSet;
    private final int gen, adjustLevel;

    public BattleFormat(String mod, BattleType battleType, Set<String> ruleSet, int gen, int adjustLevel) {
        this.mod = mod; this.battleType = battleType; this.ruleSet = ruleSet; this.gen = gen; this.adjustLevel = adjustLevel;
    }

    public String getMod() { return mod; }
    public BattleType getBattleType() { return battleType; }
    public Set<String> getRuleSet() { return ruleSet; }
    public int getGen() { return gen; }
    public int getAdjustLevel() { return adjustLevel; }

    public void saveToBuffer(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(mod, 100).writeUtf(battleType.getName(), 100).writeInt(ruleSet.size());
        for (String r : ruleSet) buf.writeUtf(r, 100);
        buf.writeInt(gen).writeInt(adjustLevel);
    }

    public static final class Companion {
        private static final BattleTypes T = BattleTypes.INSTANCE;
        private static final BattleFormat S = gen9(T.getSINGLES()), D = gen9(T.getDOUBLES()), M = gen9(T.getMULTI()), TR = gen9(T.getTRIPLES()), R = gen9(T.getROYAL());

        private static BattleFormat gen9(BattleType t) { return new BattleFormat("cobblemon", t, Set.of(), 9, -1); }
        public BattleFormat getGEN_9_SINGLES() { return S; }
        public BattleFormat getGEN_9_DOUBLES() { return D; }
        public BattleFormat getGEN_9_MULTI() { return M; }
        public BattleFormat getGEN_9_TRIPLES() { return TR; }
        public BattleFormat getGEN_9_ROYAL() { return R; }

        public BattleFormat loadFromBuffer(RegistryFriendlyByteBuf buf) {
            String mod = buf.readUtf(100), type = buf.readUtf(100);
            Set<String> rules = new LinkedHashSet<>();
            for (int n = buf.readInt(); n > 0; n--) rules.add(buf.readUtf(100));
            int gen = buf.readInt();
            return new BattleFormat(mod, T.get(type), rules, gen, buf.readInt());
        }
    }
}

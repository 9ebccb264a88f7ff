/* Stand-in for Cobblemon's BattleTypes: the known battle types. */
package com.cobblemon.mod.common.battles;

import java.util.List;

public class BattleTypes {
    public static final BattleTypes INSTANCE = new BattleTypes();
    private record T(String getName, int getActorsPerSide, int getSlotsPerActor) implements BattleType {}
    private final List<BattleType> all = List.of(new T("singles", 1, 1), new T("doubles", 1, 2), new T("triples", 1, 3), new T("multi", 2, 1), new T("freeforall", 1, 1));

    public BattleType getSINGLES() { return all.get(0); }
    public BattleType getDOUBLES() { return all.get(1); }
    public BattleType getTRIPLES() { return all.get(2); }
    public BattleType getMULTI() { return all.get(3); }
    public BattleType getROYAL() { return all.get(4); }
    public BattleType get(String name) { return all.stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null); }
}

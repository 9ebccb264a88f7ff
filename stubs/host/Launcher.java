/*
 * Stand-in for the game that loads the mod, doing the host's part and no more: it builds the mod
 * bus, constructs the @Mod class as NeoForge does, posts the registration events, starts a server
 * with its world folder, logs in Ash, Misty, Brock and Dawn with a client each, ticks 20 times a
 * second and follows input lines, each one what a player's game would pass on (see README). Each
 * client's chat, payloads and screens are printed with the player's name. The mixins are not
 * woven: the launcher calls their handlers where Mixin would inject them.
 */
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.TeamManager;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.interact.battleRequest.BattleConfigureGUI;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGUI;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.garvedor.wagers.mixin.BattleConfigureMixin;
import com.garvedor.wagers.mixin.WheelMixin;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin.PlayerBankReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Launcher {
    public static final String MOD_CLASS = "com.garvedor.wagers.FlookersWagers";
    public static final List<String> NAMES = List.of("Ash", "Misty", "Brock", "Dawn");
    private static ModContainer container;

    public final MinecraftServer server;
    private final Path world;
    private final Level overworld = new Level("overworld");
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Minecraft.log = System.out::println;
        Launcher host = new Launcher(Path.of(args.length > 0 ? args[0] : "run/world"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {}
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.currentTimeMillis(), ready = next;
        while (true) {
            String line = System.currentTimeMillis() >= ready ? lines.poll() : null;
            if (line != null && line.trim().equals("stop")) break;
            // One line at a time, as fast as a person clicks: the next waits 150 ms.
            if (line != null) ready = System.currentTimeMillis() + host.run(line);
            host.tick();
            next += 50;
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        host.stop();
    }

    /** Loads the mod once, as the game does at its start. */
    private static void load() throws ReflectiveOperationException {
        if (container != null) return;
        IEventBus modBus = BusBuilder.builder().build();
        Class<?> mod = Class.forName(MOD_CLASS);
        container = new ModContainer(mod.getAnnotation(Mod.class).value());
        mod.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // Only the payload registration event is posted on the mod bus here; NeoForge also posts
        // setup events such as FMLCommonSetupEvent to that bus while loading.
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** Starts a server on the world folder and logs the four players in. */
    public Launcher(Path world) throws ReflectiveOperationException {
        load();
        this.world = world;
        server = new MinecraftServer(world);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        container.config(ModConfig.Type.SERVER).load(world.resolve("serverconfig/" + container.getModId() + "-server.toml"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        for (String name : NAMES) join(name);
    }

    public void tick() {
        server.tickServer();
        // Only the Post tick event is posted; NeoForge also posts ServerTickEvent.Pre before each
        // server tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        // Screens draw every few frames, so what they do while drawing happens.
        if (server.getTickCount() % 4 == 0) for (ServerPlayer p : server.getPlayerList().getPlayers()) Minecraft.of(p.getUUID()).render();
    }

    /** Stops the server as the game does on quitting. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer p : server.getPlayerList().getPlayers()) { server.getPlayerList().remove(p); Minecraft.of(p.getUUID()).disconnect(); }
        ServerLifecycleHooks.handleServerStopped(server);
    }

    public ServerPlayer player(String name) { return players.get(name); }
    public Minecraft client(String name) { return Minecraft.of(players.get(name).getUUID()); }

    /**
     * A player's UUID is stable for a world folder. A player new to this process gets two healthy
     * Pokémon, 500 copper in the wallet and 500 in the bank.
     */
    private void join(String name) {
        ServerPlayer p = players.get(name);
        if (p == null) {
            // The UUID comes from the world folder's absolute path plus the name, so the same name
            // gets a different UUID in another folder. An offline-mode server derives it from the
            // name alone.
            UUID id = UUID.nameUUIDFromBytes((world.toAbsolutePath().normalize() + "/" + name).getBytes(StandardCharsets.UTF_8));
            p = new ServerPlayer(server, overworld, new GameProfile(id, name));
            p.setPos(NAMES.indexOf(name) * 3, 64, 0);
            players.put(name, p);
        }
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(p);
        if (!party.iterator().hasNext()) {
            party.add(new Pokemon()); party.add(new Pokemon());
            MoneyAPI.API.setWallet(p, 500); PlayerBankReference.open(p, 500);
        }
        Minecraft mc = new Minecraft(p.getGameProfile());
        mc.run(() -> { CobblemonClient.INSTANCE.getStorage().getParty().set(Lists.newArrayList(party)); CobblemonClient.INSTANCE.getStorage().setSelectedSlot(0); });
        server.getPlayerList().add(p);
    }

    /** Runs one input line and returns how long to wait before the next. */
    public long run(String line) {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].equals("wait")) return (long) (Double.parseDouble(w[1]) * 1000);
        ServerPlayer p = players.get(w[0]);
        if (p == null || w.length < 2) { System.out.println("? " + line); return 0; }
        String name = w[0], rest = w.length > 2 ? w[2] : "";
        Minecraft mc = Minecraft.of(p.getUUID());
        if (w[1].equals("join")) { if (mc == null) join(name); return 150; }
        if (mc == null) { System.out.println(name + " is offline"); return 0; }
        try {
            switch (w[1]) {
                case "gamble" -> gamble(mc, players.get(rest));
                case "battle" -> battle(mc, rest.split("\\s+"));
                case "click" -> click(mc, rest);
                case "type" -> { for (AbstractWidget b : mc.screen.children()) if (b instanceof EditBox box) mc.run(() -> box.setValue(rest)); }
                case "shot" -> ImageIO.write(mc.render(), "png", new File(rest));
                case "money" -> {
                    IBankAccount bank = PlayerBankReference.of(p).get();
                    System.out.println(name + " money: wallet " + MoneyAPI.API.getWallet(p) + ", inventory " + p.getInventory().copper + ", bank " + (bank == null ? 0 : bank.getMoneyStorage().getCopper()));
                }
                case "move" -> { String[] xyz = rest.split("\\s+"); p.setPos(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])); }
                case "leave" -> { mc.setScreen(null); mc.disconnect(); server.getPlayerList().remove(p); NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p)); }
                case "team" -> TeamManager.INSTANCE.makeTeam(p, players.get(rest));
                case "win" -> { if (!BattleRegistry.win(p)) System.out.println(name + " is not battling"); }
                case "flee" -> { if (!BattleRegistry.flee(p)) System.out.println(name + " is not battling"); }
                default -> {
                    if (!w[1].startsWith("/")) { System.out.println("? " + line); return 0; }
                    try { commands.execute((w[1] + " " + rest).substring(1), new CommandSourceStack(p)); }
                    catch (CommandSyntaxException e) { p.sendSystemMessage(Component.literal(e.getMessage())); }
                }
            }
        } catch (Exception e) { System.out.println(name + ": " + line + " failed: " + e); }
        return 150;
    }

    /** The interaction wheel on target, with the mixin's option added, and its Gamble option picked. */
    private void gamble(Minecraft mc, ServerPlayer target) throws ReflectiveOperationException {
        PlayerInteractOptionsPacket packet = new PlayerInteractOptionsPacket(target.getUUID());
        call(WheelMixin.class, null, "garvedor$capture", packet, null);
        Multimap<Orientation, InteractWheelOption> options = ArrayListMultimap.create();
        options = call(WheelMixin.class, null, "garvedor$add", options);
        mc.setScreen(new InteractWheelGUI(options, Component.literal(target.getGameProfile().getName())));
        @SuppressWarnings("unchecked") Map<String, String> lang = new Gson().fromJson(new InputStreamReader(Launcher.class.getResourceAsStream("/assets/" + container.getModId() + "/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
        for (InteractWheelOption o : options.values()) if ("Gamble".equals(lang.get(o.getTooltipText()))) { mc.setScreen(null); mc.run(o.getOnPress()::invoke); }
    }

    /** Cobblemon's battle screen on target with a format and level chosen, and the mixin's wager button pressed. */
    private void battle(Minecraft mc, String[] args) throws ReflectiveOperationException {
        BattleConfigureGUI gui = new BattleConfigureGUI(new PlayerInteractOptionsPacket(players.get(args[0]).getUUID()), null, null);
        PlayerInteractOptionsPacket.Options option = switch (args[1]) {
            case "doubles" -> PlayerInteractOptionsPacket.Options.DOUBLE_BATTLE;
            case "multi" -> PlayerInteractOptionsPacket.Options.MULTI_BATTLE;
            case "team" -> PlayerInteractOptionsPacket.Options.TEAM_REQUEST;
            default -> PlayerInteractOptionsPacket.Options.SINGLE_BATTLE;
        };
        set(gui, "currentPage", ((List<?>) get(gui, "options")).indexOf(option));
        set(gui, "levelRulesetOptionIndex", BattleConfigureGUI.Companion.getLevelRulesetOption().indexOf(args.length > 2 ? Integer.parseInt(args[2]) : -1));
        mc.setScreen(weave(gui));
        click(mc, "Wager on selected battle");
    }

    /**
     * What Mixin makes of the battle screen: the mixin class with the screen's shadowed fields,
     * and its injection run at the end of init.
     */
    private static Screen weave(BattleConfigureGUI gui) throws ReflectiveOperationException {
        Screen woven = new WovenBattleConfigureGUI(gui.getTitle());
        for (Field f : BattleConfigureMixin.class.getDeclaredFields()) if (f.isAnnotationPresent(Shadow.class)) {
            f.setAccessible(true);
            f.set(Modifier.isStatic(f.getModifiers()) ? null : woven, get(gui, f.getName()));
        }
        return woven;
    }

    private static final class WovenBattleConfigureGUI extends BattleConfigureMixin {
        WovenBattleConfigureGUI(Component title) { super(title); }

        @Override protected void init() {
            super.init();
            try { call(BattleConfigureMixin.class, this, "garvedor$addWager", new CallbackInfo("init", false)); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
    }

    /** Clicks the visible button with that label where it was last drawn. */
    public void click(Minecraft mc, String label) {
        mc.render();
        for (AbstractWidget b : List.copyOf(mc.screen == null ? List.of() : mc.screen.children()))
            if (b.visible && b.drawnCentre != null && b.getMessage().getString().equals(label)) {
                mc.run(() -> { mc.screen.mouseClicked(b.drawnCentre.getX(), b.drawnCentre.getY(), 0); if (mc.screen != null) mc.screen.mouseReleased(b.drawnCentre.getX(), b.drawnCentre.getY(), 0); });
                return;
            }
        System.out.println(mc.player.getGameProfile().getName() + " sees no button " + label);
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Class<?> owner, Object target, String name, Object... args) throws ReflectiveOperationException {
        for (Method m : owner.getDeclaredMethods()) if (m.getName().equals(name)) { m.setAccessible(true); return (T) m.invoke(target, args); }
        throw new NoSuchMethodException(name);
    }

    private static Object get(Object o, String field) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(field); f.setAccessible(true); return f.get(o);
    }

    private static void set(Object o, String field, Object value) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(field); f.setAccessible(true); f.set(o, value);
    }
}

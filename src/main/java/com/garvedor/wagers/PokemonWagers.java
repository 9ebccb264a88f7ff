/*
 * Runs player-versus-player Cobblemon battles with money stakes in three stages. open validates a
 * format and its participants and stores a short-lived Draft. handle turns the challenger's create
 * request into a pending Match and collects the other players' acceptances. start takes each stake
 * through Ledger and launches the battle. Victory and flee events, tick, logout and shutdown all
 * end a match through finish, which removes it from the shared matches map and settles by winning
 * team index, with -1 meaning no winner. Both maps are plain HashMaps, and event callbacks hand
 * their work to the server thread through execute before touching them.
 */
package com.garvedor.wagers;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleType;
import com.cobblemon.mod.common.battles.ErroredBattleStart;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.battles.TeamManager;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.LoggerFactory;

public final class PokemonWagers {
    /**
     * A validated setup waiting for its owner to pick a stake. players is in roster order, so the
     * first half is the challenger's side and index size/2 is the opponent. lead is the owner's
     * requested lead Pokémon UUID or null, and expiry is epoch milliseconds, 60 seconds after
     * open.
     */
    private record Draft(UUID id, UUID owner, List<UUID> players, BattleFormat format, UUID lead, long expiry) {}
    /**
     * Keyed by draft id, with at most one draft per owner because open drops the owner's older
     * ones; matches is keyed by Match.id and holds pending, starting and active matches until
     * finish removes them.
     */
    private static final Map<UUID,Draft> drafts=new HashMap<>();
    private static final Map<UUID,Match> matches=new HashMap<>();

    /**
     * True while the player is in any match in the map, whatever its status, including pending
     * challenges nobody has accepted yet.
     */
    public static boolean busy(UUID player){return matches.values().stream().anyMatch(m->m.draft.players.contains(player));}
    private static void error(ServerPlayer p,String msg){JsonObject j=new JsonObject();j.addProperty("kind","error");j.addProperty("text",msg);Packets.send(p,j.toString());}
    private static void require(boolean b,String msg){if(!b)throw new IllegalArgumentException(msg);}
    /**
     * For example, one actor per side, a type named singles and one slot gives "1v1 · singles · 1
     * active Pokémon/player".
     */
    public static String formatLabel(BattleFormat f){return f.getBattleType().getActorsPerSide()+"v"+f.getBattleType().getActorsPerSide()+" · "+f.getBattleType().getName()+" · "+f.getBattleType().getSlotsPerActor()+" active Pokémon/player";}
    /**
     * Accepts only two-sided 1v1 or 2v2 with one or two active slots per player, Cobblemon
     * generation 9, level adjust -1, 5, 50 or 100, and at most 32 rules from a restricted
     * character set. The first failing check throws IllegalArgumentException, and callers forward
     * its message to the player. Returns a fresh BattleFormat with the rules copied into a new
     * insertion-ordered set, so later changes to the input set do not reach the draft.
     */
    private static BattleFormat validate(BattleFormat f){BattleType t=f.getBattleType();int a=t.getActorsPerSide();int s=t.getSlotsPerActor();require((a==1||a==2)&&(s==1||s==2),"Wagers support one or two trainers per side, with singles or doubles.");require(!t.getName().equals("freeforall"),"Free-for-all wagers are not supported; select a two-sided battle.");require(t.getName().matches("[a-zA-Z0-9_-]{1,32}"),"Invalid battle type.");require(f.getMod().equals("cobblemon")&&f.getGen()==9,"Use a Cobblemon generation 9 battle format.");require(Set.of(-1,5,50,100).contains(f.getAdjustLevel()),"Unsupported level rule.");require(f.getRuleSet().size()<=32&&f.getRuleSet().stream().allMatch(v->v.matches("[a-zA-Z0-9 _+\\-]{1,64}")),"Unsupported battle rules.");return new BattleFormat(f.getMod(),t,new LinkedHashSet<>(f.getRuleSet()),f.getGen(),f.getAdjustLevel());}
    // Player order is: challenger, challenger's teammate, opponent, opponent's teammate.
    private static List<UUID> roster(ServerPlayer a,ServerPlayer b,BattleFormat f){if(f.getBattleType().getActorsPerSide()==1)return List.of(a.getUUID(),b.getUUID());var ta=TeamManager.INSTANCE.getTeam(a);var tb=TeamManager.INSTANCE.getTeam(b);require(ta!=null&&tb!=null,"For 2v2, form both two-player Cobblemon teams using Battle → Invite to team first.");List<UUID> aa=ta.getTeamPlayersUUID();List<UUID> bb=tb.getTeamPlayersUUID();require(aa.size()==2&&bb.size()==2,"Each team must have exactly two players.");List<UUID> ids=new ArrayList<>();ids.add(a.getUUID());aa.stream().filter(id->!id.equals(a.getUUID())).forEach(ids::add);ids.add(b.getUUID());bb.stream().filter(id->!id.equals(b.getUUID())).forEach(ids::add);require(ids.size()==4&&new HashSet<>(ids).size()==4,"Choose a player on the other team.");return List.copyOf(ids);}
    /**
     * Needs at least as many Pokémon with health above zero as slots per player, so a doubles
     * format fails when only one is healthy. Returns the requested UUID if it names a healthy
     * party member, otherwise the first healthy one; with a fainted or null request and healthy
     * [X, Y] it returns X. ready calls this only as a check, while start calls it again for the
     * real leads because health may change in between.
     */
    private static UUID lead(ServerPlayer p,UUID requested,int slots){List<Pokemon> healthy=new ArrayList<>();for(Pokemon pk:Cobblemon.INSTANCE.getStorage().getParty(p))if(pk.getCurrentHealth()>0)healthy.add(pk);require(healthy.size()>=slots,p.getGameProfile().getName()+" needs at least "+slots+" healthy Pokémon.");return healthy.stream().filter(candidate->candidate.getUuid().equals(requested)).findFirst().orElse(healthy.getFirst()).getUuid();}

    // Re-checks teams, presence, distance and availability of every participant.
    private static void ready(MinecraftServer s,Draft d,UUID currentMatch){ServerPlayer host=s.getPlayerList().getPlayer(d.owner);require(host!=null,"Challenger is offline.");int n=d.players.size();ServerPlayer opponent=s.getPlayerList().getPlayer(d.players.get(n/2));require(opponent!=null,"Opponent is offline.");require(new HashSet<>(roster(host,opponent,d.format)).equals(new HashSet<>(d.players)),"Teams changed; create a new wager.");List<UUID> live=roster(host,opponent,d.format);require(new HashSet<>(live.subList(0,n/2)).equals(new HashSet<>(d.players.subList(0,n/2))),"Teams changed; create a new wager.");for(UUID id:d.players){ServerPlayer p=s.getPlayerList().getPlayer(id);require(p!=null,"All participants must be online.");require(p.level()==host.level()&&p.distanceToSqr(host)<=256,"All participants must be within 16 blocks of the challenger.");require(!Wagers.busy(id),p.getGameProfile().getName()+" already has a casino wager open.");require(matches.values().stream().noneMatch(m->!m.id.equals(currentMatch)&&m.draft.players.contains(id)),"A participant already has another battle wager.");require(BattleRegistry.getBattleByParticipatingPlayer(p)==null,p.getGameProfile().getName()+" is already battling.");lead(p,id.equals(d.owner)?d.lead:null,d.format.getBattleType().getSlotsPerActor());}}
    /**
     * The target must be online and not the caller. ready runs with no current match, so any
     * participant already in a match of any status is rejected. The owner's older drafts are
     * dropped only after every check passes, so a failed open leaves a previous draft usable. Any
     * exception, including malformed JSON or UUIDs, becomes an error packet instead of
     * propagating.
     */
    public static void open(ServerPlayer p,String json,BattleFormat input){try{JsonObject j=JsonParser.parseString(json).getAsJsonObject();UUID target=UUID.fromString(j.get("target").getAsString());ServerPlayer b=p.getServer().getPlayerList().getPlayer(target);require(b!=null&&b!=p,"Choose another online player.");BattleFormat f=validate(input);UUID selected=j.has("lead")?UUID.fromString(j.get("lead").getAsString()):null;Draft d=new Draft(UUID.randomUUID(),p.getUUID(),roster(p,b,f),f,selected,System.currentTimeMillis()+60000);ready(p.getServer(),d,null);drafts.values().removeIf(old->old.owner.equals(p.getUUID()));drafts.put(d.id,d);JsonObject out=base(d,p.getServer());out.addProperty("kind","battle_setup");out.addProperty("draft",d.id.toString());out.addProperty("max",Wagers.maxStake());Packets.send(p,out.toString());}catch(Exception e){error(p,e.getMessage()==null?"Cannot create this battle wager.":e.getMessage());}}
    /**
     * Fields shared by setup and match packets: team A is the first half of the roster and team B
     * the rest, and offline players are shown by UUID string.
     */
    private static JsonObject base(Draft d,MinecraftServer s){JsonObject j=new JsonObject();j.addProperty("format",formatLabel(d.format));j.addProperty("level",d.format.getAdjustLevel());j.addProperty("count",d.players.size());j.addProperty("rules",String.join(", ",d.format.getRuleSet()));int half=d.players.size()/2;j.addProperty("teamA",String.join(" + ",d.players.subList(0,half).stream().map(id->{ServerPlayer p=s.getPlayerList().getPlayer(id);return p==null?id.toString():p.getGameProfile().getName();}).toList()));j.addProperty("teamB",String.join(" + ",d.players.subList(half,d.players.size()).stream().map(id->{ServerPlayer p=s.getPlayerList().getPlayer(id);return p==null?id.toString():p.getGameProfile().getName();}).toList()));return j;}
    /**
     * battle_create re-runs ready because the draft may be up to 60 seconds old. The new Match
     * counts the challenger as already accepted with their chosen payment source, so only the
     * other players get the clickable review message. Other actions silently ignore unknown match
     * ids, and a repeat accept only re-pushes state. The battle starts when the last flag turns
     * true: in 2v2 with players 0, 1 and 2 accepted, player 3's accept calls start.
     */
    public static void handle(ServerPlayer p,JsonObject j){try{String action=j.get("action").getAsString();if(action.equals("battle_create")){UUID id=UUID.fromString(j.get("draft").getAsString());Draft d=drafts.get(id);require(d!=null&&d.owner.equals(p.getUUID())&&d.expiry>System.currentTimeMillis(),"Setup expired. Reopen Battle → Wager.");ready(p.getServer(),d,null);long stake=j.get("stake").getAsLong();require(stake>=1&&stake<=Wagers.maxStake(),"Stake must be 1–"+Wagers.maxStake()+" copper per player.");boolean bank=j.get("bank").getAsBoolean();require(Currency.canPay(p,bank,Currency.value(stake)),"Not enough money in your selected payment source.");Match m=new Match(d,p.getServer(),stake,bank);drafts.remove(id);matches.put(m.id,m);push(m);for(int i=1;i<d.players.size();i++)m.player(i).sendSystemMessage(Component.literal("[Wagers] "+m.names.getFirst()+" proposed a Pokémon battle: "+stake+" copper EACH. ").append(Component.literal("[Review wager]").withStyle(s->s.withColor(0x61DFC7).withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/wager resume")))));return;}Match m=matches.get(UUID.fromString(j.get("id").getAsString()));if(m==null)return;int i=m.draft.players.indexOf(p.getUUID());require(i>=0,"You are not a participant in this wager.");if(action.equals("battle_cancel")){require(m.status.equals("PENDING"),"Use Cobblemon's battle controls to forfeit an active Pokémon battle.");finish(m,-1,m.names.get(i)+" declined.");return;}if(!action.equals("battle_accept")||!m.status.equals("PENDING"))return;require(System.currentTimeMillis()<=m.deadline,"Challenge expired.");if(!m.accepted[i]){m.bank[i]=j.get("bank").getAsBoolean();require(Currency.canPay(p,m.bank[i],Currency.value(m.stake)),"Not enough money in the selected payment source.");m.accepted[i]=true;boolean all=true;for(boolean a:m.accepted)all&= a;if(all)start(m);else push(m);}else push(m);}catch(Exception ex){error(p,ex.getMessage()==null?"Battle wager request failed.":ex.getMessage());LoggerFactory.getLogger("flookerswagers").debug("Battle wager request failed",ex);}}

    /**
     * Re-checks everything with this match excluded from the conflict test, then checks every
     * player's funds before any stake is taken. Status becomes STARTING before Ledger.take, so any
     * later failure reaches finish as not unpaid and reports refunds of recorded stakes. Each take
     * is keyed by match id and roster index. Any throw, including a Cobblemon start error or a
     * participant set that differs from the roster, ends in finish with team -1. Each winner gets
     * twice the stake: in 2v2 with stake 10 the pot is 40 and each of the two winners gets 20.
     */
    private static void start(Match m){try{ready(m.server,m.draft,m.id);MoneyValue v=Currency.value(m.stake);for(int i=0;i<m.accepted.length;i++)require(Currency.canPay(m.player(i),m.bank[i],v),m.names.get(i)+" no longer has enough money. No battle started.");m.status="STARTING";for(int i=0;i<m.accepted.length;i++)require(Ledger.take(m.id+":"+i,m.player(i),m.bank[i],v),"A payment failed; held stakes will be refunded.");List<ServerPlayer>ps=new ArrayList<>();List<UUID>leads=new ArrayList<>();for(int i=0;i< m.accepted.length;i++){ServerPlayer p=m.player( i);ps.add(p);leads.add(lead(p,i==0?m.draft.lead:null,m.draft.format.getBattleType().getSlotsPerActor()));}var result=ps.size()==2?BattleBuilder.INSTANCE.pvp1v1(ps.get(0),ps.get(1),leads.get(0),leads.get(1),m.draft.format):BattleBuilder.INSTANCE.pvp2v2(ps,leads,m.draft.format);if(result instanceof ErroredBattleStart failed)failed.sendTo(ps,component->component);require(result instanceof SuccessfulBattleStart,"Cobblemon could not start this battle. Stakes refunded.");PokemonBattle battle=((SuccessfulBattleStart)result).getBattle();m.battleId=battle.getBattleId();m.status="ACTIVE";Set<UUID>actual=new HashSet<>();battle.getPlayerUUIDs().forEach(actual::add);require(actual.equals(new HashSet<>(m.draft.players)),"Battle participants did not match the accepted wager.");for(int i=0;i< m.accepted.length;i++){JsonObject msg=new JsonObject();msg.addProperty("kind","battle_started");Packets.send(m.player(i),msg.toString());m.player(i).sendSystemMessage(Component.literal("[Wagers] Pokémon battle started. "+m.stake+" copper held per player; each winning player receives "+(m.stake*2)+" copper."));}}catch(Exception ex){finish(m,-1,ex.getMessage()==null?"Battle start failed.":ex.getMessage());}}
    /**
     * Unions the player UUIDs of every winning actor into one set, so an actor holding two players
     * contributes both.
     */
    private static Set<UUID> winnerIds(Iterable<BattleActor>actors){Set<UUID>ids=new HashSet<>();for(BattleActor a:actors)a.getPlayerUUIDs().forEach(ids::add);return ids;}
    /**
     * Only ACTIVE matches count, so events for a battle whose match is still STARTING or already
     * finished are ignored.
     */
    private static Match forBattle(UUID battle){return matches.values().stream().filter(m->battle.equals(m.battleId)&&m.status.equals("ACTIVE")).findFirst().orElse(null);}
    /**
     * Both handlers only schedule work on the server thread. The match may finish before that work
     * runs, so victory looks the match up again and finish ignores a match already removed. On
     * flee, the first fled UUID found in the roster marks the losing team t and team 1 - t wins;
     * fled UUIDs outside the roster are skipped.
     */
    public static void subscribe(){CobblemonEvents.BATTLE_VICTORY.subscribe(e->{Match m=forBattle(e.getBattle().getBattleId());if(m!=null)m.server.execute(()->victory(e.getBattle()));});CobblemonEvents.BATTLE_FLED.subscribe(e->{Match m=forBattle(e.getBattle().getBattleId());if(m!=null)m.server.execute(()->{Set<UUID>fled=new HashSet<>();e.getPlayer().getPlayerUUIDs().forEach(fled::add);for(UUID id:fled){int t=BattleOutcome.teamOf(m.draft.players,m.teamSize(),id);if(t>=0){finish(m,1-t,"A player fled the battle.");break;}}});});}
    /**
     * BattleOutcome.winner maps the winners' UUIDs to a team index, and a negative result is
     * passed on as no winner.
     */
    private static void victory(PokemonBattle battle){Match m=forBattle(battle.getBattleId());if(m==null)return;int team=BattleOutcome.winner(m.draft.players,m.teamSize(),winnerIds(battle.getWinners()));finish(m,team,team<0?"Battle ended without a winning team.":"Pokémon battle won.");}
    /**
     * Removing the match from matches first makes repeat calls from events, tick or logout do
     * nothing. Settlement runs even for a pending match, and the message tells unpaid pending
     * matches apart from those whose stakes were taken. Winning names are that team's slice of the
     * roster: team 1 in 2v2 covers names 2 and 3. The final push still reaches players even though
     * the match is no longer in the map.
     */
    private static void finish(Match m,int team,String reason){if(matches.remove(m.id)==null)return;boolean unpaid=m.status.equals("PENDING");Ledger.settleTeam(m.id.toString(),m.draft.players.size(),m.teamSize(),team);m.winnerTeam=team;m.status="FINISHED";m.result=reason+(team<0?(unpaid?" No coins taken.":" Recorded stakes refunded."):" "+String.join(" + ",m.names.subList(team*m.teamSize(),(team+1)*m.teamSize()))+" win. Each winner receives "+(m.stake*2)+" copper.");push(m);for(int i=0;i< m.accepted.length;i++){ServerPlayer p=m.player( i);if(p!=null)p.sendSystemMessage(Component.literal("[Wagers] "+m.result));}}
    /**
     * Sends each online participant their own view: roster index, 1-based team number, payment
     * source and acceptance flag. pot is stake times player count. seconds rounds the remaining
     * time up and never goes below zero: 1500 ms left gives (1500+999)/1000 = 2.
     */
    private static void push(Match m){for(int i=0;i< m.accepted.length;i++){ServerPlayer p=m.player( i);if(p!=null){JsonObject j=base(m.draft,m.server);j.addProperty("kind","battle_match");j.addProperty("id",m.id.toString());j.addProperty("status",m.status);j.addProperty("stake",m.stake);j.addProperty("pot",m.stake*m.accepted.length);j.addProperty("index",i);j.addProperty("yourTeam",i/m.teamSize()+1);j.addProperty("bank",m.bank[i]);j.addProperty("accepted",m.accepted[i]);j.addProperty("result",m.result);j.addProperty("winnerTeam",m.winnerTeam);j.addProperty("seconds",Math.max(0,(m.deadline-System.currentTimeMillis()+999)/1000));List<String>progress=new ArrayList<>();for(int k=0;k< m.accepted.length;k++)progress.add(m.names.get(k)+(m.accepted[k]?" ✓":" …"));j.addProperty("progress",String.join(" / ",progress));Packets.send(p,j.toString());}}}
    /**
     * Finds the first match containing the player and re-sends its state to every participant, not
     * only the caller; returns false when there is none.
     */
    public static boolean resume(ServerPlayer p){Match m=matches.values().stream().filter(v->v.draft.players.contains(p.getUUID())).findFirst().orElse(null);if(m==null)return false;push(m);return true;}
    // Expires drafts and pending challenges; an active battle that is gone or ended without winners for 5 seconds is refunded.
    public static void tick(MinecraftServer s){long now=System.currentTimeMillis();drafts.values().removeIf(d->d.expiry<now);for(Match m:List.copyOf(matches.values())){if(m.status.equals("PENDING")&&now>m.deadline)finish(m,-1,"Not every player accepted in time.");if(m.status.equals("ACTIVE")){PokemonBattle battle=BattleRegistry.getBattle(m.battleId);if(battle!=null&&!battle.getWinners().isEmpty())victory(battle);else if(battle==null||battle.getEnded()){if(m.missingSince==0)m.missingSince=now;if(now-m.missingSince>=5000)finish(m,-1,"Battle was interrupted without a recorded winner.");}else m.missingSince=0;}}}
    /**
     * Discards drafts the player owns. A match they belong to goes to the other team only when
     * ACTIVE; a pending or starting match ends without a winner.
     */
    public static void logout(UUID player){drafts.values().removeIf(d->d.owner.equals(player));for(Match m:List.copyOf(matches.values())){int t=BattleOutcome.teamOf(m.draft.players,m.teamSize(),player);if(t>=0)finish(m,m.status.equals("ACTIVE")?1-t:-1,"A participant disconnected.");}}
    /**
     * Ends every match with no winner, iterating a copy because finish removes entries from
     * matches, then clears drafts.
     */
    public static void shutdown(){for(Match m:List.copyOf(matches.values()))finish(m,-1,"Server stopping.");drafts.clear();}

    /**
     * Mutable per-challenge state shared by handle, start, tick and the event callbacks. status
     * moves PENDING, STARTING, ACTIVE, FINISHED, and the arrays are indexed by roster position.
     */
    private static final class Match {
        /**
         * deadline is 60 seconds after creation and is checked only while PENDING. missingSince 0
         * means the active battle has not yet been seen missing or ended. winnerTeam stays -1
         * until finish records a team.
         */
        final UUID id=UUID.randomUUID();final Draft draft;final MinecraftServer server;final long stake;final boolean[]accepted;final boolean[]bank;final List<String>names;String status="PENDING";String result="";int winnerTeam=-1;UUID battleId;long deadline=System.currentTimeMillis()+60000;long missingSince=0;
        /**
         * Names are captured once here, so every participant must be online at creation, which
         * handle's ready call ensures; messages then keep working after players log off.
         */
        Match(Draft d,MinecraftServer s,long stake,boolean hostBank){draft=d;server=s;this.stake=stake;int n=d.players.size();accepted=new boolean[n];bank=new boolean[n];accepted[0]=true;bank[0]=hostBank;names=d.players.stream().map(id->s.getPlayerList().getPlayer(id).getGameProfile().getName()).toList();}
        /**
         * Half the roster: 1 for 1v1 and 2 for 2v2.
         */
        int teamSize(){return draft.players.size()/2;}
        /**
         * Returns null when that participant is offline, and callers that may run after a logout
         * check for that.
         */
        ServerPlayer player(int i){return server.getPlayerList().getPlayer(draft.players.get(i));}
    }
}

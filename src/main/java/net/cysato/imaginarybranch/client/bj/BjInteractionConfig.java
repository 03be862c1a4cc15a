/*
 * Loads the BJ dialogue tree from imaginary_branch:bj_interaction/default.json on each client
 * resource reload and keeps it in the static current, which every reader shares. A reload first
 * resets to a built-in tree, then replaces it only if the file parses and passes normalize; on any
 * caught error the built-in tree stays. Readers look nodes up by id, falling back to the start
 * node, pick display text with nodeText, and map action names to integer codes with actionId.
 */
package net.cysato.imaginarybranch.client.bj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BjInteractionConfig implements ResourceManagerReloadListener {
    private static final Gson GSON = new GsonBuilder().create();
    private static final ResourceLocation CONFIG_ID = new ResourceLocation("imaginary_branch", "bj_interaction/default.json");
    /**
     * Starts as the built-in tree so lookups work before the first reload.
     */
    private static Spec current = fallbackSpec();

    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // Registering an instance ties the reload method below to client resource reloads.
        event.registerReloadListener(new BjInteractionConfig());
    }

    @Override
    public void m_6213_(ResourceManager resourceManager) {
        // Resetting first means a file removed or broken since the last reload leaves the built-in
        // tree rather than stale data.
        current = fallbackSpec();
        Optional<Resource> resource = resourceManager.m_213713_(CONFIG_ID);
        if (resource.isEmpty()) {
            return;
        }

        try (Reader reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
            // A malformed file throws here and is caught below; a file that parses to null makes
            // normalize return null, which keeps the fallback.
            Spec loaded = GSON.fromJson(reader, Spec.class);
            Spec normalized = normalize(loaded);
            if (normalized != null) {
                current = normalized;
            }
        } catch (Exception e) {
            // Exceptions are logged rather than rethrown, so a bad file does not stop the reload.
            ImaginaryBranchMod.LOGGER.warn("Failed to load BJ interaction config {}", CONFIG_ID, e);
        }
    }

    public static Spec get() {
        return current;
    }

    public static Node startNode() {
        return node(current.start());
    }

    /**
     * Unknown ids, including a choice's next that names no node, resolve to the start node, which
     * normalize requires to exist.
     */
    public static Node node(String id) {
        Node node = current.nodes().get(id);
        if (node != null) {
            return node;
        }
        return current.nodes().get(current.start());
    }

    /**
     * Order of preference: a choice node's prompt text, then the first line's text, then the
     * prompt text for other node types, then a fixed default sentence; blank text counts as
     * missing.
     */
    public static String nodeText(Node node) {
        if (node == null) {
            return "BJ 注意到了你的靠近，像是在等你先开口。";
        }
        if ("choice".equalsIgnoreCase(node.type()) && node.prompt() != null && !blank(node.prompt().text())) {
            return node.prompt().text();
        }
        if (node.lines() != null && !node.lines().isEmpty()) {
            Line line = node.lines().get(0);
            if (line != null && !blank(line.text())) {
                return line.text();
            }
        }
        return node.prompt() != null && !blank(node.prompt().text())
                ? node.prompt().text()
                : "BJ 注意到了你的靠近，像是在等你先开口。";
    }

    /**
     * Accepts the namespaced id, the bare name, or, for the first three only, a digit; for example
     * "2" gives 2 but "10" gives 0. Zero means no action and is returned for blank or unknown
     * input.
     */
    public static int actionId(String action) {
        if (blank(action)) {
            return 0;
        }
        return switch (action) {
            case "imaginary_branch:bj_pet", "bj_pet", "1" -> 1;
            case "imaginary_branch:bj_encourage", "bj_encourage", "2" -> 2;
            case "imaginary_branch:bj_company", "bj_company", "3" -> 3;
            case "imaginary_branch:bj_song_1", "bj_song_1" -> 10;
            case "imaginary_branch:bj_song_2", "bj_song_2" -> 11;
            case "imaginary_branch:bj_song_stop", "bj_song_stop" -> 12;
            default -> 0;
        };
    }

    /**
     * Returns null to reject the whole file, which makes the caller keep the built-in tree.
     */
    private static Spec normalize(Spec spec) {
        if (spec == null || blank(spec.start()) || spec.nodes() == null || spec.nodes().isEmpty()) {
            return null;
        }
        Map<String, Node> nodes = new LinkedHashMap<>();
        for (Map.Entry<String, Node> entry : spec.nodes().entrySet()) {
            String id = entry.getKey();
            Node node = entry.getValue();
            // Entries with a blank id or a null node are dropped without any report.
            if (blank(id) || node == null) {
                continue;
            }
            List<Choice> choices = new ArrayList<>();
            if (node.choices() != null) {
                for (Choice choice : node.choices()) {
                    // A choice needs both a title and a description to be kept.
                    if (choice == null || blank(choice.title()) || blank(choice.description())) {
                        continue;
                    }
                    // unknown actions are dropped; an empty action is a plain navigation choice
                    if (actionId(choice.action()) == 0 && !blank(choice.action())) {
                        continue;
                    }
                    choices.add(choice);
                }
            }
            // Missing fields get defaults: type sequence, an empty prompt, no lines and an empty
            // next. List.copyOf rejects null elements, so a null entry in lines throws, and the
            // reload keeps the built-in tree.
            nodes.put(id, new Node(
                    blank(node.type()) ? "sequence" : node.type(),
                    node.prompt() == null ? new Prompt("", "") : node.prompt(),
                    node.lines() == null ? List.of() : List.copyOf(node.lines()),
                    List.copyOf(choices),
                    node.next() == null ? "" : node.next()
            ));
        }
        // The start id must survive filtering; the resulting map is immutable and does not keep
        // the file's order.
        return nodes.isEmpty() || !nodes.containsKey(spec.start()) ? null : new Spec(spec.start(), Map.copyOf(nodes));
    }

    private static boolean blank(String value) {
        return value == null || value.isBlank();
    }

    /**
     * Built-in tree of four choice nodes starting at idle; every next names one of the four, and
     * the back choices carry an empty action so they only navigate.
     */
    private static Spec fallbackSpec() {
        Map<String, Node> nodes = new LinkedHashMap<>();
        nodes.put("idle", new Node(
                "choice",
                new Prompt("${bj}", "BJ 默认文本"),
                List.of(),
                List.of(
                        new Choice("pet_head", "摸摸头", "轻轻摸摸它，让它安心下来。", "pet_after", "imaginary_branch:bj_pet"),
                        new Choice("encourage", "鼓励", "给它一点继续战斗的精神。", "encourage_after", "imaginary_branch:bj_encourage"),
                        new Choice("company", "陪伴", "安静地待在它身边。", "company_after", "imaginary_branch:bj_company")
                ),
                ""
        ));
        nodes.put("pet_after", new Node(
                "choice",
                new Prompt("${bj}", "pet_after 默认文本"),
                List.of(),
                List.of(
                        new Choice("pet_again", "再摸一下", "继续摸摸头。", "pet_after", "imaginary_branch:bj_pet"),
                        new Choice("back", "返回", "回到最初的选项。", "idle", "")
                ),
                ""
        ));
        nodes.put("encourage_after", new Node(
                "choice",
                new Prompt("${bj}", "encourage_after认文本"),
                List.of(),
                List.of(
                        new Choice("encourage_again", "继续鼓励", "让它保持状态。", "encourage_after", "imaginary_branch:bj_encourage"),
                        new Choice("quiet_company", "安静陪伴", "不要再催促它。", "company_after", "imaginary_branch:bj_company"),
                        new Choice("back", "返回", "回到最初的选项。", "idle", "")
                ),
                ""
        ));
        nodes.put("company_after", new Node(
                "choice",
                new Prompt("${bj}", "company_after默认文本"),
                List.of(),
                List.of(
                        new Choice("company_again", "继续陪着", "再安静待一会儿。", "company_after", "imaginary_branch:bj_company"),
                        new Choice("back", "返回", "回到最初的选项。", "idle", "")
                ),
                ""
        ));
        return new Spec("idle", Map.copyOf(nodes));
    }

    /**
     * Field names match the JSON keys that Gson reads into them.
     */
    public record Spec(String start, Map<String, Node> nodes) {
    }

    /**
     * A type of "choice" changes how nodeText picks its text; lines and choices may be empty after
     * normalize.
     */
    public record Node(String type, Prompt prompt, List<Line> lines, List<Choice> choices, String next) {
    }

    public record Prompt(String speaker, String text) {
    }

    public record Line(String speaker, String text) {
    }

    /**
     * next is a node id and action is a name understood by actionId; either may be empty.
     */
    public record Choice(String id, String title, String description, String next, String action) {
    }
}

/*
 * Runs a client-side action state machine for the local player, with one set of static fields
 * holding the current action name, its priority, remaining animation ticks, action and movement
 * locks, combo progress and attack charge time. Input entry points (tryAttack, trySkill, tryDodge,
 * tryBlock, tryUltimate) check canInterrupt where they apply. They then pick a per-character
 * client class from the render type stored in the player-variables capability, and changeState and
 * resetToDefault move the machine between states. On each client tick END it counts timers down,
 * runs delayed tasks from queueClientWork, feeds charge and passive-block hooks, and returns to
 * the default state when an animation ends or movement cancels it. A movement-input hook freezes
 * the player during heavy attacks, finals and movement locks, and the sound helpers play locally
 * while also sending a sync message to the server.
 */
package net.cysato.imaginarybranch.client.action;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboClient;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterFinalClient;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterParryAttackClient;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterSkillClient;
import net.cysato.imaginarybranch.IB_Outer.behavior.no_attack.IBOuterDodgeClient;
import net.cysato.imaginarybranch.IB_Outer.behavior.no_attack.IBOuterParryClient;
import net.cysato.imaginarybranch.IB_Outer.behavior.no_attack.IBOuterParryRepository;
import net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterRenderRepository;
import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSound;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.BrownieLV999.BrownieDodgeClient;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieComboClient;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieFinalClient;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieSkillClient;
import net.cysato.imaginarybranch.characters.March7th.March7thDodgeClient;
import net.cysato.imaginarybranch.characters.March7th.attack.March7thComboClient;
import net.cysato.imaginarybranch.characters.March7th.attack.March7thFinalClient;
import net.cysato.imaginarybranch.characters.March7th.attack.March7thSkillClient;
import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoComboClient;
import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoFinalClient;
import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoSkillClient;
import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoSpAttackClient;
import net.cysato.imaginarybranch.characters.alice.AliceBlockClient;
import net.cysato.imaginarybranch.characters.alice.AliceDodgeClient;
import net.cysato.imaginarybranch.characters.alice.attack.AliceComboClient;
import net.cysato.imaginarybranch.characters.alice.attack.AliceCounterAttackClient;
import net.cysato.imaginarybranch.characters.alice.attack.AliceFinalClient;
import net.cysato.imaginarybranch.characters.alice.attack.AliceSkillClient;
import net.cysato.imaginarybranch.characters.alice.attack.AliceSpAttackClient;
import net.cysato.imaginarybranch.characters.anbi.AnbiBlockClient;
import net.cysato.imaginarybranch.characters.anbi.AnbiBornClient;
import net.cysato.imaginarybranch.characters.anbi.AnbiDodgeClient;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiComboClient;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiCounterAttackClient;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiFinalClient;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiSkillClient;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiSpAttackClient;
import net.cysato.imaginarybranch.characters.bailu.BailuDodgeClient;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuComboClient;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuFinalClient;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuSkillClient;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuSpAttackClient;
import net.cysato.imaginarybranch.characters.hutao.HutaoBlockClient;
import net.cysato.imaginarybranch.characters.hutao.HutaoDodgeClient;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoComboClient;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoFinalClient;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoSkillClient;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoSpAttackClient;
import net.cysato.imaginarybranch.characters.miyabi.MiyabiBlockClient;
import net.cysato.imaginarybranch.characters.miyabi.MiyabiBornClient;
import net.cysato.imaginarybranch.characters.miyabi.MiyabiDodgeClient;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiComboClient;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiCounterAttackClient;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiFinalClient;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiSkillClient;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiSpAttackClient;
import net.cysato.imaginarybranch.characters.zhao.ZhaoBlockClient;
import net.cysato.imaginarybranch.characters.zhao.ZhaoDodgeClient;
import net.cysato.imaginarybranch.characters.zhao.ZhaoSprintClient;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoComboClient;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoCounterattackClient;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoFinalClient;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoSkillClient;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoSpAttackClient;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.SyncSoundMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.cysato.imaginarybranch.playerthings.SoundPlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All state is static and shared by every caller, so it describes a single local player; only the
 * render-type tracking is reset when that player object changes or disappears.
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = {Dist.CLIENT})
public class ClientActionStateMachine {
    // Name of the running action, where "default" means idle; "final" refuses every interruption
    // and attack, and both "final" and "heavy_attack" freeze movement input.
    public static String currentState = "default";
    // Priority of the running action, compared by canInterrupt; idle is 1, and the methods here
    // request 2 for attacks and skills, 3 for block and 4 for ultimates.
    public static int currentPriority = 1;
    // Ticks left in the current animation, decremented once per tick; on the tick after it reaches
    // zero a non-default state is reset to default.
    public static int animationTick = 0;
    // Ticks during which requests of equal or lower priority are refused and movement input cannot
    // cancel the action.
    public static int actionLockFrames = 0;
    // Ticks during which onMovementInputUpdate zeroes movement, jump and crouch input whatever the
    // state.
    public static int movementLockFrames = 0;
    // Current combo step, set back to 1 when the combo window runs out; nothing in this class
    // advances it.
    public static int comboStage = 1;
    // Ticks left to chain the next combo step; changeState opens it at 30 for priority 2 or
    // higher, and it only counts down once the action lock has ended.
    public static int comboWindowFrames = 0;
    // Ticks the attack button has been held, passed each tick to per-character charge hooks and to
    // Zhao's release; it is zeroed on every tick the button is up.
    public static int attackHoldTimer = 0;
    // While true, each tick increments attackHoldTimer; releaseAttack sets it false.
    public static boolean isAttackButtonDown = false;
    // Player object that previousRenderType was recorded for, so that a new player's first render
    // type is only recorded and never treated as a transformation.
    private static Player renderTypePlayer;
    // Render type seen on the previous tick, or null before the first reading; compared every tick
    // to detect a character change.
    private static String previousRenderType;
    // Delayed work processed by onClientTick; anything added while the list is being processed,
    // including by a task that runs, waits until the next tick.
    public static final List<ClientTask> clientTasks = new ArrayList<>();

    // The delay is decremented before it is tested, so a delay of 0 or 1 runs on the next END tick
    // and a delay of 3 on the third.
    public static void queueClientWork(int delayTicks, Runnable action) {
        clientTasks.add(new ClientTask(delayTicks, action));
    }

    // Order matters here: render-type changes are handled first, then queued tasks, charge, lock
    // and combo countdowns, the movement-cancel check, passive block hooks and last the animation
    // countdown; a movement cancel returns early and skips the final two steps for that tick.
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so every counter moves exactly once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // With no local player only the tracking is cleared; timers and queued tasks stay
        // untouched until a player exists again.
        if (mc.f_91074_ == null) {
            renderTypePlayer = null;
            previousRenderType = null;
            return;
        }

        // A different player object restarts change detection, so its first render type is only
        // recorded.
        if (mc.f_91074_ != renderTypePlayer) {
            renderTypePlayer = mc.f_91074_;
            previousRenderType = null;
        }

        mc.f_91074_.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .ifPresent(vars -> {
              String renderType = vars.Player_Render_Type;
              // A change counts only when a previous value exists, differs, and the new type is
              // transformed per CharacterRegistry; a change to an untransformed type only updates
              // the record.
              if (previousRenderType != null && !previousRenderType.equals(renderType) && CharacterRegistry.isTransformed(renderType)) {
                  // Coming from an untransformed type plays the birth action for Miyabi or Anbi;
                  // other characters get nothing here.
                  if (CharacterRegistry.isNotTransformed(previousRenderType)) {
                      if ("Miyabi".equals(renderType)) {
                          MiyabiBornClient.execute(mc.f_91074_);
                      } else if ("Anbi".equals(renderType)) {
                          AnbiBornClient.execute(mc.f_91074_);
                      }
                  } else if (!CharacterRegistry.sameCharacter(previousRenderType, renderType)) {
                      if (!"default".equals(currentState)) {
                          // Cleanup has to use the previous render type because the capability
                          // already reports the new one, and dispatchCleanup would look up the new
                          // character.
                          cleanupForRenderType(currentState, mc.f_91074_, previousRenderType);
                          // Setting default first keeps resetToDefault's own dispatchCleanup from
                          // running a second cleanup with the new character.
                          currentState = "default";
                      }
                      resetToDefault();
                      tryBlock(mc.f_91074_);
                  }
              }
              // Recorded on every reading, whether or not a change was handled.
              previousRenderType = renderType;
          });

        if (!clientTasks.isEmpty()) {
            // Works on a copy and clears the list, so tasks can queue new work or call
            // resetToDefault without disturbing this loop; a task that calls resetToDefault still
            // drops tasks already carried back earlier in this pass, while later unexpired ones in
            // the copy are added back.
            List<ClientTask> tasksToRun = new ArrayList<>(clientTasks);
            clientTasks.clear();
            for (ClientTask task : tasksToRun) {
                // Example: a task queued with delay 2 drops to 1 on the first tick and is carried
                // back, then reaches 0 and runs on the second.
                task.delay--;
                if (task.delay <= 0) {
                    try {
                        task.action.run();
                        continue;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                // Unexpired tasks go back after any work queued by tasks that ran this tick.
                clientTasks.add(task);
            }
        }

        // The hold count grows on every tick the button is down, even during "final", but the
        // charge hooks are skipped in that state.
        if (isAttackButtonDown) {
            ++attackHoldTimer;
            if (!"final".equals(currentState)) {
                // Only the hook for the current render type fires, since the names are distinct;
                // characters without a hook just accumulate the count.
                mc.f_91074_.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                  .ifPresent(vars -> {
                      if ("Zhao".equals(vars.Player_Render_Type)) {
                          ZhaoSpAttackClient.tickCharge(mc.f_91074_, attackHoldTimer);
                      }

                      if ("Miyabi".equals(vars.Player_Render_Type)) {
                          MiyabiSpAttackClient.tickCharge(mc.f_91074_, attackHoldTimer);
                      }

                      if ("MurataHimeko".equals(vars.Player_Render_Type)) {
                          MurataHimekoSpAttackClient.tickCharge(mc.f_91074_, attackHoldTimer);
                      }

                      if ("Alice".equals(vars.Player_Render_Type)) {
                          AliceSpAttackClient.tickCharge(mc.f_91074_, attackHoldTimer);
                      }

                      if ("Anbi".equals(vars.Player_Render_Type)) {
                          AnbiSpAttackClient.tickCharge(mc.f_91074_, attackHoldTimer);
                      }

                      if ("Hutao".equals(vars.Player_Render_Type)) {
                          HutaoSpAttackClient.tickCharge(mc.f_91074_, attackHoldTimer);
                      }

                      if ("Bailu".equals(vars.Player_Render_Type)) {
                          BailuSpAttackClient.tickCharge(mc.f_91074_, attackHoldTimer);
                      }
                  });
            }
        } else {
            // Zeroing whenever the flag is false keeps a charge from carrying over between
            // presses.
            attackHoldTimer = 0;
        }

        // Both locks count down toward zero and stop there.
        if (actionLockFrames > 0) {
            --actionLockFrames;
        }

        if (movementLockFrames > 0) {
            --movementLockFrames;
        }

        // The combo window waits for the action lock: with lock 10 and window 30 the lock reaches
        // 0 on tick 10, the window starts counting that same tick, and comboStage returns to 1 on
        // tick 39 unless another changeState reopens the window.
        if (actionLockFrames <= 0 && comboWindowFrames > 0) {
            --comboWindowFrames;
            if (comboWindowFrames <= 0) {
                comboStage = 1;
            }
        }

        // Once the lock is over, any movement, jump or crouch input cancels a still-running
        // non-default action, and the early return skips the passive block hooks and animation
        // countdown for this tick.
        if (actionLockFrames <= 0 && animationTick > 0 && !"default".equals(currentState)) {
            boolean isMoving = mc.f_91074_.f_108618_.f_108567_ != 0.0f || mc.f_91074_.f_108618_.f_108566_ != 0.0f;
            boolean isJumping = mc.f_91074_.f_108618_.f_108572_;
            boolean isCrouching = mc.f_91074_.f_108618_.f_108573_;
            if (isMoving || isJumping || isCrouching) {
                resetToDefault();
                return;
            }
        }

        // Passive block hooks run every tick for the characters that have one and receive the
        // capability object itself.
        mc.f_91074_.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .ifPresent(vars -> {
              String renderType = vars.Player_Render_Type;
              if ("Zhao".equals(renderType)) {
                  ZhaoBlockClient.handlePassiveBlock(mc.f_91074_, vars);
              }

              if ("Miyabi".equals(renderType)) {
                  MiyabiBlockClient.handlePassiveBlock(mc.f_91074_, vars);
              }

              if ("Alice".equals(renderType)) {
                  AliceBlockClient.handlePassiveBlock(mc.f_91074_, vars);
              }

              if ("Anbi".equals(renderType)) {
                  AnbiBlockClient.handlePassiveBlock(mc.f_91074_, vars);
              }

              if ("Hutao".equals(renderType)) {
                  HutaoBlockClient.handlePassiveBlock(mc.f_91074_, vars);
              }

              // Any render type with an entry in IBOuterParryRepository runs the shared parry
              // handler, in addition to a named handler above if the type also matches one.
              if (IBOuterParryRepository.get(renderType) != null) {
                  IBOuterParryClient.handlePassiveBlock(mc.f_91074_, vars);
              }
          });

        // With totalTicks 20 the count reaches 0 on the twentieth tick and the reset happens on
        // the twenty-first; a default state is left as it is.
        if (animationTick > 0) {
            --animationTick;
        } else if (!"default".equals(currentState)) {
            resetToDefault();
        }
    }

    // Zeroes both movement axes and clears jump and crouch on the event's input, so the player
    // stands still during heavy attacks, finals and any movement lock; the action lock alone does
    // not freeze movement.
    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        if ("heavy_attack".equals(currentState) || "final".equals(currentState) || movementLockFrames > 0) {
            event.getInput().f_108567_ = 0.0f;
            event.getInput().f_108566_ = 0.0f;
            event.getInput().f_108572_ = false;
            event.getInput().f_108573_ = false;
        }
    }

    // A final can never be interrupted, a strictly higher priority interrupts at once, and equal
    // or lower priority waits until actionLockFrames reaches zero. Example: during a priority 2
    // attack with 5 lock ticks left, tryBlock (3) passes but another attack (2) is refused until
    // the lock ends. It only answers and changes no state.
    public static boolean canInterrupt(int requestedPriority) {
        if ("final".equals(currentState)) {
            return false;
        }
        if (requestedPriority > currentPriority) {
            return true;
        }
        return actionLockFrames <= 0;
    }

    // Nothing attacks during a final; repository-defined render types are checked first, so they
    // take precedence over the named characters below.
    public static void tryAttack(Player player) {
        if ("final".equals(currentState)) {
            return;
        }
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            String renderType = vars.Player_Render_Type;
            if (IBOuterRenderRepository.getDefinition(renderType) != null) {
                // A positive fight_back selects the counter path, which skips canInterrupt;
                // otherwise a combo step needs canInterrupt(2).
                if (vars.fight_back > 0.0) {
                    IBOuterParryAttackClient.execute(player);
                } else if (!ClientActionStateMachine.canInterrupt(2)) {
                    return;
                } else {
                    IBOuterComboClient.execute(player);
                }
                return;
            }
            if ("Zhao".equals(renderType)) {
                if (vars.fight_back > 0.0) {
                    ZhaoCounterattackClient.execute(player);
                } else {
                    if (!ClientActionStateMachine.canInterrupt(2)) {
                        return;
                    }
                    ZhaoComboClient.execute(player);
                }
            } else if ("Miyabi".equals(renderType)) {
                if (vars.fight_back > 0.0) {
                    MiyabiCounterAttackClient.execute(player);
                } else {
                    if (!ClientActionStateMachine.canInterrupt(2)) {
                        return;
                    }
                    MiyabiComboClient.execute(player);
                }
            } else if ("MurataHimeko".equals(renderType)) {
                // MurataHimeko, March7th, Bailu and the Brownie types have no counter path and
                // always go through the combo check.
                if (!ClientActionStateMachine.canInterrupt(2)) {
                    return;
                }
                MurataHimekoComboClient.execute(player);
            } else if ("Alice".equals(renderType)) {
                if (vars.fight_back > 0.0) {
                    AliceCounterAttackClient.execute(player);
                } else {
                    if (!ClientActionStateMachine.canInterrupt(2)) {
                        return;
                    }
                    AliceComboClient.execute(player);
                }
            } else if ("Anbi".equals(renderType)) {
                if (vars.fight_back > 0.0) {
                    AnbiCounterAttackClient.execute(player);
                } else {
                    if (!ClientActionStateMachine.canInterrupt(2)) {
                        return;
                    }
                    AnbiComboClient.execute(player, false);
                }
            } else if ("Hutao".equals(renderType)) {
                if (vars.fight_back > 0.0) {
                    // For Hutao the counter path runs the special attack rather than a
                    // counterattack class.
                    HutaoSpAttackClient.executeSpAttack(player);
                } else {
                    if (!ClientActionStateMachine.canInterrupt(2)) {
                        return;
                    }
                    HutaoComboClient.execute(player);
                }
            } else if ("March7th".equals(renderType)) {
                if (!ClientActionStateMachine.canInterrupt(2)) {
                    return;
                }
                March7thComboClient.execute(player);
            } else if ("Bailu".equals(renderType)) {
                if (!ClientActionStateMachine.canInterrupt(2)) {
                    return;
                }
                BailuComboClient.execute(player);
            } else if ("BrownieA".equals(renderType) || "BrownieS".equals(renderType) || "BrownieFinal".equals(renderType)) {
                if (!ClientActionStateMachine.canInterrupt(2)) {
                    return;
                }
                BrownieComboClient.execute(player, renderType);
            }
        });
    }

    // The priority check comes before the render type is read, so a locked action blocks skills
    // for every character; without the capability the type is the empty string, which matches none
    // of the named branches.
    public static void trySkill(Player player) {
        if (!canInterrupt(2)) {
            return;
        }
        String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .map(capability -> capability.Player_Render_Type).orElse("");
        if (IBOuterRenderRepository.getDefinition(renderType) != null) {
            IBOuterSkillClient.execute(player);
            return;
        }
        if ("Zhao".equals(renderType)) {
            ZhaoSkillClient.execute(player);
        } else if ("Miyabi".equals(renderType)) {
            MiyabiSkillClient.execute(player);
        } else if ("MurataHimeko".equals(renderType)) {
            MurataHimekoSkillClient.execute(player);
        } else if ("Alice".equals(renderType)) {
            AliceSkillClient.execute(player);
        } else if ("Anbi".equals(renderType)) {
            AnbiSkillClient.execute(player);
        } else if ("Hutao".equals(renderType)) {
            HutaoSkillClient.execute(player);
        } else if ("March7th".equals(renderType)) {
            March7thSkillClient.execute(player);
        } else if ("Bailu".equals(renderType)) {
            BailuSkillClient.execute(player);
        } else if ("BrownieA".equals(renderType) || "BrownieS".equals(renderType) || "BrownieFinal".equals(renderType)) {
            BrownieSkillClient.execute(player, renderType);
        }
    }

    // No canInterrupt or final check happens here, so any gating happens in the dodge classes if
    // at all; Brownie types are matched by prefix, unlike the exact names in tryAttack and
    // trySkill, and MurataHimeko has no dodge branch.
    public static void tryDodge(Player player) {
        String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .map(capability -> capability.Player_Render_Type).orElse("");
        if (IBOuterRenderRepository.getDefinition(renderType) != null) {
            IBOuterDodgeClient.tryExecute(player);
            return;
        }
        if ("Zhao".equals(renderType)) {
            ZhaoDodgeClient.tryExecute(player);
        } else if ("Miyabi".equals(renderType)) {
            MiyabiDodgeClient.tryExecute(player);
        } else if ("Alice".equals(renderType)) {
            AliceDodgeClient.tryExecute(player);
        } else if ("Anbi".equals(renderType)) {
            AnbiDodgeClient.tryExecute(player);
        } else if ("Hutao".equals(renderType)) {
            HutaoDodgeClient.tryExecute(player);
        } else if ("March7th".equals(renderType)) {
            March7thDodgeClient.tryExecute(player);
        } else if ("Bailu".equals(renderType)) {
            BailuDodgeClient.tryExecute(player);
        } else if (renderType.startsWith("Brownie")) {
            BrownieDodgeClient.tryExecute(player);
        }
    }

    // Priority 3 lets a block cut into an attack or skill at once; only repository types and five
    // named characters have a block, and others do nothing.
    public static void tryBlock(Player player) {
        if (!canInterrupt(3)) {
            return;
        }
        String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .map(capability -> capability.Player_Render_Type).orElse("");
        if (IBOuterRenderRepository.getDefinition(renderType) != null) {
            IBOuterParryClient.execute(player);
            return;
        }
        if ("Zhao".equals(renderType)) {
            ZhaoBlockClient.execute(player);
        } else if ("Miyabi".equals(renderType)) {
            MiyabiBlockClient.execute(player);
        } else if ("Alice".equals(renderType)) {
            AliceBlockClient.execute(player);
        } else if ("Anbi".equals(renderType)) {
            AnbiBlockClient.execute(player);
        } else if ("Hutao".equals(renderType)) {
            HutaoBlockClient.execute(player);
        }
    }

    // Priority 4 interrupts any lower action immediately, but canInterrupt still refuses during a
    // running final, so a second ultimate waits until the state leaves "final".
    public static void tryUltimate(Player player) {
        if (!canInterrupt(4)) {
            return;
        }
        String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .map(capability -> capability.Player_Render_Type).orElse("");
        if (IBOuterRenderRepository.getDefinition(renderType) != null) {
            IBOuterFinalClient.execute(player);
            return;
        }
        if ("Zhao".equals(renderType)) {
            ZhaoFinalClient.execute(player);
        } else if ("Miyabi".equals(renderType)) {
            MiyabiFinalClient.execute(player);
        } else if ("MurataHimeko".equals(renderType)) {
            MurataHimekoFinalClient.execute(player);
        } else if ("Alice".equals(renderType)) {
            AliceFinalClient.execute(player);
        } else if ("Anbi".equals(renderType)) {
            AnbiFinalClient.execute(player);
        } else if ("Hutao".equals(renderType)) {
            HutaoFinalClient.execute(player);
        } else if ("March7th".equals(renderType)) {
            March7thFinalClient.execute(player);
        } else if ("Bailu".equals(renderType)) {
            BailuFinalClient.execute(player);
        } else if (renderType.startsWith("Brownie")) {
            BrownieFinalClient.execute(player);
        } else if ("Dominicus".equals(renderType)) {
            // Dominicus' final sets its own animation state and camera on the server.
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Dominicus", true));
        }
    }

    // Cleanup for the outgoing state runs first, with the current render type, before the fields
    // are overwritten; movementLockFrames and comboStage are left alone, and priority 1 keeps
    // whatever combo window remains. Example: priority 2, totalTicks 20 and lockFrames 8 give 8
    // locked ticks, a combo window counting down from tick 8 to tick 37, and a return to default
    // on tick 21 unless movement cancels it from tick 8 on.
    public static void changeState(String newState, int priority, int totalTicks, int lockFrames) {
        ClientActionStateMachine.dispatchCleanup(currentState, Minecraft.m_91087_().f_91074_);
        currentState = newState;
        currentPriority = priority;
        animationTick = totalTicks;
        actionLockFrames = lockFrames;
        if (priority >= 2) {
            comboWindowFrames = 30;
        }
    }

    // Besides state, priority, animation and both locks, it discards every queued client task and
    // tells the server the player is back to "default"; comboStage, comboWindowFrames and
    // attackHoldTimer are kept, so combo progress survives an early return to idle.
    public static void resetToDefault() {
        ClientActionStateMachine.dispatchCleanup(currentState, Minecraft.m_91087_().f_91074_);
        currentState = "default";
        currentPriority = 1;
        animationTick = 0;
        actionLockFrames = 0;
        movementLockFrames = 0;
        clientTasks.clear();
        // The sync message is sent only when a local player exists.
        if (Minecraft.m_91087_().f_91074_ != null) {
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(Minecraft.m_91087_().f_91074_.m_19879_(), "default")
            );
        }
    }

    public static void playLocalSound(Player player, String soundName) {
        // Uses full volume and normal pitch.
        playLocalSound(player, soundName, 1.0f, 1.0f);
    }

    // The sound plays locally only if IBOuterSound resolves the name, but once player and level
    // exist the server message with the stop flag false is sent for any name.
    public static void playLocalSound(Player player, String soundName, float volume, float pitch) {
        if (player == null || player.m_9236_() == null) {
            return;
        }
        SoundEvent soundEvent = IBOuterSound.eventForName(soundName);
        if (soundEvent != null) {
            player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), soundEvent, SoundSource.PLAYERS, volume, pitch, false);
        }
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
            new SyncSoundMessage(player.m_19879_(), soundName, false)
        );
    }

    // Stops the named sound through SoundPlayer and sends the same sync message with the stop flag
    // set; unlike playLocalSound it does not check the level.
    public static void stopLocalSound(Player player, String soundName) {
        if (player == null) {
            return;
        }
        SoundPlayer.stopLocal(soundName);
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
            new SyncSoundMessage(player.m_19879_(), soundName, true)
        );
    }

    // Clears the held flag and count before dispatching and keeps the captured count for the
    // release; only Zhao acts on release, and only while in "heavy_attack", so for other
    // characters releasing just ends the charge count.
    public static void releaseAttack(Player player) {
        isAttackButtonDown = false;
        int chargeTime = attackHoldTimer;
        attackHoldTimer = 0;
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .ifPresent(vars -> {
              String renderType = vars.Player_Render_Type;
              if ("Zhao".equals(renderType) && "heavy_attack".equals(currentState)) {
                  ZhaoSpAttackClient.executeRelease(player, chargeTime);
              }
          });
    }

    // Leaving "default" needs no cleanup, and a missing player skips it; otherwise the current
    // render type from the capability picks the handler.
    private static void dispatchCleanup(String stateToClean, Player player) {
        if (player == null || "default".equals(stateToClean)) {
            return;
        }
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
          .ifPresent(vars -> {
              cleanupForRenderType(stateToClean, player, vars.Player_Render_Type);
          });
    }

    // Each handler gets the state being left; Zhao gets both its sprint and special-attack
    // handlers, five other characters only a special-attack handler, and any other render type has
    // no cleanup.
    private static void cleanupForRenderType(String stateToClean, Player player, String renderType) {
        if ("Zhao".equals(renderType)) {
            ZhaoSprintClient.handleInterrupt(stateToClean, player);
            ZhaoSpAttackClient.handleInterrupt(stateToClean, player);
        } else if ("Miyabi".equals(renderType)) {
            MiyabiSpAttackClient.handleInterrupt(stateToClean, player);
        } else if ("MurataHimeko".equals(renderType)) {
            MurataHimekoSpAttackClient.handleInterrupt(stateToClean, player);
        } else if ("Alice".equals(renderType)) {
            AliceSpAttackClient.handleInterrupt(stateToClean, player);
        } else if ("Anbi".equals(renderType)) {
            AnbiSpAttackClient.handleInterrupt(stateToClean, player);
        } else if ("Hutao".equals(renderType)) {
            HutaoSpAttackClient.handleInterrupt(stateToClean, player);
        }
    }

    // Its delay is counted down in place by onClientTick, and the task is dropped once it has run
    // or thrown.
    public static class ClientTask {
        public int delay;
        public Runnable action;

        public ClientTask(int delay, Runnable action) {
            this.delay = delay;
            this.action = action;
        }
    }
}

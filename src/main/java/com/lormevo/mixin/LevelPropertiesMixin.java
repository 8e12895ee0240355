package com.lormevo.mixin;

import com.lormevo.LormeVoWorldProperties;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.Lifecycle;

import net.minecraft.class_1940;
import net.minecraft.class_2487;
import net.minecraft.class_31;
import net.minecraft.class_5285;
import net.minecraft.class_5455;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds LormeVo persistence to the level properties: the lormeVo flag plus the
 * security fields (world id, stamp, counter, cheated flag). Everything
 * is stored in level.dat NBT and survives restarts.
 */
@Mixin(class_31.class)
public abstract class LevelPropertiesMixin implements LormeVoWorldProperties {

    /**
     * Defaults match the read fallbacks below, so a level.dat without LormeVo keys loads as a
     * standard, unflagged world.
     */
    @Unique private boolean lormevo$lormeVo = false;
    @Unique private String lormevo$worldId = "";
    @Unique private String lormevo$stamp = "";
    @Unique private long lormevo$counter = 0;
    @Unique private boolean lormevo$cheated = false;

    @Override public boolean lormevo$isLormeVo() { return lormevo$lormeVo; }
    @Override public void lormevo$setLormeVo(boolean value) { this.lormevo$lormeVo = value; }

    @Override public String lormevo$getWorldId() { return lormevo$worldId; }
    /**
     * Null is stored as the empty string, so callers and NBT writes can rely on a non-null id.
     */
    @Override public void lormevo$setWorldId(String worldId) { this.lormevo$worldId = worldId == null ? "" : worldId; }

    @Override public String lormevo$getStamp() { return lormevo$stamp; }
    /**
     * Null is stored as the empty string, for the same reason as the world id.
     */
    @Override public void lormevo$setStamp(String stamp) { this.lormevo$stamp = stamp == null ? "" : stamp; }

    @Override public long lormevo$getCounter() { return lormevo$counter; }
    @Override public void lormevo$setCounter(long counter) { this.lormevo$counter = counter; }

    @Override public boolean lormevo$isCheated() { return lormevo$cheated; }
    @Override public void lormevo$setCheated(boolean cheated) { this.lormevo$cheated = cheated; }

    // Writes the LormeVo fields into the level NBT.
    @Inject(method = "method_163", at = @At("RETURN"))
    private void lormevo$write(class_5455 registryManager, class_2487 playerNbt, CallbackInfoReturnable<class_2487> cir) {
        // Runs at RETURN so the keys are added to the compound the game has just built and is
        // about to save.
        class_2487 nbt = cir.getReturnValue();
        // These key names must match the ones read in lormevo$read, or the values reset to their
        // defaults on the next load.
        nbt.method_10556("LormeVo", lormevo$lormeVo);
        nbt.method_10582("LormeVoWorldId", lormevo$worldId);
        nbt.method_10582("LormeVoStamp", lormevo$stamp);
        nbt.method_10544("LormeVoCounter", lormevo$counter);
        nbt.method_10556("LormeVoCheated", lormevo$cheated);
    }

    // Reads the LormeVo fields back when the level properties are loaded.
    @Inject(method = "method_29029", at = @At("RETURN"))
    private static void lormevo$read(Dynamic<?> dynamic, class_1940 info, class_31.class_7729 specialProperty,
            class_5285 generatorOptions, Lifecycle lifecycle, CallbackInfoReturnable<class_31> cir) {
        // The loaded properties object has this mixin applied, so the cast to the interface holds.
        LormeVoWorldProperties props = (LormeVoWorldProperties) cir.getReturnValue();
        // Each missing key falls back to the field's default: false, empty string or zero.
        props.lormevo$setLormeVo(dynamic.get("LormeVo").asBoolean(false));
        props.lormevo$setWorldId(dynamic.get("LormeVoWorldId").asString(""));
        props.lormevo$setStamp(dynamic.get("LormeVoStamp").asString(""));
        props.lormevo$setCounter(dynamic.get("LormeVoCounter").asLong(0));
        props.lormevo$setCheated(dynamic.get("LormeVoCheated").asBoolean(false));
    }
}

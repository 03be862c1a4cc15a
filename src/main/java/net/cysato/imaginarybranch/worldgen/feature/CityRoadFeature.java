/*
 * Lays out a city on a square grid of 77-block cells derived entirely from the world seed. For the
 * chunk being decorated, m_142674_ visits the 3×3 cells around the chunk's cell. From seeded
 * hashes it decides which roads each cell has, then places the cell's junction piece, its
 * north-south and east-west straight strips (or fills a missing road's strip with buildings), and
 * a 52×52 building lot. packLot fills a rectangle in five randomized passes that share one
 * collision list. tryPlace records each free footprint and pastes it only if it overlaps the
 * chunk. placeStructure loads a template by name and pastes it limited to the chunk box. Because
 * every random choice is seeded by the world seed and cell coordinates, every chunk reproduces the
 * same layout and pastes only its own slice.
 */
package net.cysato.imaginarybranch.worldgen.feature;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Custom feature that generates roads, crossroads, and buildings based on a 77-block grid.
 * Road width is exactly 25 blocks and crossroads are 29 long.
 */
public class CityRoadFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Each cell starts with a square junction of this side. Rotated pieces are shifted by
     * CROSSROAD_SIZE - 1 = 28 to keep them inside it.
     */
    private static final int CROSSROAD_SIZE = 29;
    private static final int ROAD_WIDTH = 25;
    /**
     * Each straight road template spans 16 along the road. STRAIGHT_COUNT of them fill the 48
     * blocks between junctions, giving 29 + 48 = 77.
     */
    private static final int ROAD_LENGTH = 16;
    private static final int STRAIGHT_COUNT = 3;
    private static final int CELL_SIZE = 77;  // 3 * 16 + 29
    /**
     * Base Y for every pasted template. Buildings add their own yOffset to it.
     */
    private static final int PLACEMENT_Y = -1;

    /**
     * A template name with its unrotated footprint (widthX along X, lengthZ along Z) and a
     * vertical shift added to PLACEMENT_Y when pasting.
     */
    static class CityBuilding {
        final String nbt;
        final int widthX;
        final int lengthZ;
        final int yOffset;

        CityBuilding(String nbt, int widthX, int lengthZ) {
            this(nbt, widthX, lengthZ, 0);
        }

        CityBuilding(String nbt, int widthX, int lengthZ, int yOffset) {
            this.nbt = nbt;
            this.widthX = widthX;
            this.lengthZ = lengthZ;
            this.yOffset = yOffset;
        }
    }

    /**
     * Needs a 48×48 area, so among this class's lots only the 52×52 block lot can hold it. Its
     * yOffset of -3 pastes it at y -4.
     */
    private static final CityBuilding PARK_MEGA = new CityBuilding("imaginary_branch:city/park_1", 48, 48, -3);

    /**
     * Used both for the perimeter pass and for the random scatter pass in packLot.
     */
    private static final CityBuilding[] EDGE_BUILDINGS = {
            new CityBuilding("imaginary_branch:city/building_2", 17, 12),
            new CityBuilding("imaginary_branch:city/building_4", 15, 19),
            new CityBuilding("imaginary_branch:city/building_9", 9, 19),
            new CityBuilding("imaginary_branch:city/building_11", 13, 21),
            new CityBuilding("imaginary_branch:city/building_12", 13, 9),
            new CityBuilding("imaginary_branch:city/building_13", 13, 23),
            new CityBuilding("imaginary_branch:city/building_14", 11, 20),
            new CityBuilding("imaginary_branch:city/park_2", 13, 17),
    };

    private static final CityBuilding[] CORE_BUILDINGS = {
            new CityBuilding("imaginary_branch:city/building_1", 19, 19),
            new CityBuilding("imaginary_branch:city/building_3", 19, 18),
            new CityBuilding("imaginary_branch:city/building_5", 15, 25),
            new CityBuilding("imaginary_branch:city/building_6", 18, 26),
            new CityBuilding("imaginary_branch:city/building_7", 19, 19),
            new CityBuilding("imaginary_branch:city/building_8", 21, 16),
            new CityBuilding("imaginary_branch:city/building_10", 20, 16),
            new CityBuilding("imaginary_branch:city/park_3", 20, 18),
    };

    /**
     * All footprints are square (3×3 or 5×5), so rotating a tree never changes the space it needs.
     */
    private static final CityBuilding[] SMALL_TREES = {
            new CityBuilding("imaginary_branch:scenery/small_tree_1", 3, 3),
            new CityBuilding("imaginary_branch:scenery/small_tree_2", 3, 3),
            new CityBuilding("imaginary_branch:scenery/small_tree_3", 3, 3),
            new CityBuilding("imaginary_branch:scenery/small_tree_4", 3, 3),
            new CityBuilding("imaginary_branch:scenery/small_tree_5", 3, 3),
            new CityBuilding("imaginary_branch:scenery/small_tree_6", 5, 5),
            new CityBuilding("imaginary_branch:scenery/small_tree_7", 5, 5),
            new CityBuilding("imaginary_branch:scenery/small_tree_8", 5, 5),
            new CityBuilding("imaginary_branch:scenery/small_tree_9", 5, 5),
            new CityBuilding("imaginary_branch:scenery/small_tree_10", 5, 5),
    };

    public CityRoadFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        ServerLevel serverLevel = level.m_6018_();
        // Without a server level there is no seed or template manager, so nothing is placed.
        if (serverLevel == null) return false;
        long worldSeed = serverLevel.m_7328_();

        // Rounds down to the chunk's minimum corner. Negative coordinates work too: x = -5 → (-5
        // >> 4) = -1 → -16.
        int chunkX = (origin.m_123341_() >> 4) << 4;
        int chunkZ = (origin.m_123343_() >> 4) << 4;

        // Uses floor division so that negative coordinates fall into the correct cell. For
        // example, chunkX = -16 → cell -1, which starts at x = -77.
        int gridOriginX = Math.floorDiv(chunkX, CELL_SIZE);
        int gridOriginZ = Math.floorDiv(chunkZ, CELL_SIZE);

        boolean placedAny = false;

        // Covers the full column height of this chunk only. placeStructure hands it to the
        // placement settings.
        BoundingBox chunkBox = new BoundingBox(chunkX, -64, chunkZ, chunkX + 15, 319, chunkZ + 15);

        // A chunk can span the border into the next cell, and cell contents can reach beyond their
        // own 77 blocks. So the neighbours on each side are also rebuilt, and only the parts
        // overlapping this chunk are pasted.
        for (int gx = gridOriginX - 1; gx <= gridOriginX + 1; gx++) {
            for (int gz = gridOriginZ - 1; gz <= gridOriginZ + 1; gz++) {
                int cellX = gx * CELL_SIZE;
                int cellZ = gz * CELL_SIZE;

                // Check neighbor connectivity
                boolean buildNS = shouldBuildRoad(worldSeed, gx, gz, "NS", 0.85f);
                boolean buildEW = shouldBuildRoad(worldSeed, gx, gz, "EW", 0.85f);

                // Because + binds tighter than ^, this is (seed + gx*31337) XOR (gz*31337*31337).
                // Every chunk that visits this cell gets the same lot seed.
                long bHash = worldSeed + (gx * 31337L) ^ ((long) gz * 31337L * 31337L);
                // Shared by all packLot calls for this cell, in a fixed order. The calls that
                // consume it do not depend on which chunk is running, so buildings land
                // identically in each chunk.
                Random lotRandom = new Random(bHash);

                // Neighbor connections to decide which crossroads/straight structures to place
                boolean hasNorth = shouldBuildRoad(worldSeed, gx, gz - 1, "NS", 0.85f);
                // A cell's own NS flag is the road leaving its junction toward +Z, and its EW flag
                // is the road toward +X. North and west connections are therefore the neighbours'
                // flags. Each road appears with probability 0.85.
                boolean hasSouth = buildNS;
                boolean hasWest = shouldBuildRoad(worldSeed, gx - 1, gz, "EW", 0.85f);
                boolean hasEast = buildEW;

                // For example, north and east roads present with south and west absent gives
                // roadCount 2, which is a corner.
                int roadCount = (hasNorth ? 1 : 0) + (hasSouth ? 1 : 0) + (hasWest ? 1 : 0) + (hasEast ? 1 : 0);

                // ====== 1. Place Crossroads (29x29) ======
                if (roadCount == 0 || isIntersectingChunk(cellX, cellZ, CROSSROAD_SIZE, CROSSROAD_SIZE, chunkX, chunkZ)) {
                    // Junction pieces are placed only when the 29×29 square overlaps this chunk.
                    // With roadCount 0 the square is packed with buildings regardless, and packLot
                    // itself limits pasting to this chunk.
                    if (roadCount == 4) {
                        // Crossroad (十字路口)
                        placeStructure(level, "imaginary_branch:city/crossroad", cellX, PLACEMENT_Y, cellZ, chunkBox, Rotation.NONE, 0);
                    } else if (roadCount == 3) {
                        // T-Junction (T型交叉口)
                        Rotation tRot = Rotation.NONE;
                        // The rotation is chosen from the single missing side: north missing keeps
                        // NONE, east gives CLOCKWISE_90, south CLOCKWISE_180, west
                        // COUNTERCLOCKWISE_90.
                        if (!hasEast) {
                            tRot = Rotation.CLOCKWISE_90;
                        } else if (!hasSouth) {
                            tRot = Rotation.CLOCKWISE_180;
                        } else if (!hasWest) {
                            tRot = Rotation.COUNTERCLOCKWISE_90;
                        }
                        
                        int placeX = cellX;
                        int placeZ = cellZ;
                        // Templates turn about the paste corner, so CLOCKWISE_90 would spread the
                        // piece over x = cellX-28..cellX. Adding 28 brings it back to
                        // cellX..cellX+28. CLOCKWISE_180 needs the shift on both axes and
                        // COUNTERCLOCKWISE_90 on Z only.
                        if (tRot == Rotation.CLOCKWISE_90) placeX += CROSSROAD_SIZE - 1;
                        else if (tRot == Rotation.CLOCKWISE_180) { placeX += CROSSROAD_SIZE - 1; placeZ += CROSSROAD_SIZE - 1; }
                        else if (tRot == Rotation.COUNTERCLOCKWISE_90) placeZ += CROSSROAD_SIZE - 1;

                        placeStructure(level, "imaginary_branch:city/crossroad_t_1", placeX, PLACEMENT_Y, placeZ, chunkBox, tRot, 0);
                    } else if (roadCount == 2) {
                        // Two roads form either a through road (opposite sides) or a corner
                        // (adjacent sides).
                        if ((hasNorth && hasSouth) || (hasEast && hasWest)) {
                            // Straight road (直行道路)
                            Rotation sRot = Rotation.NONE;
                            // North plus south uses the template as is. East plus west turns it a
                            // quarter and shifts X by 28.
                            if (hasEast && hasWest) {
                                sRot = Rotation.CLOCKWISE_90;
                            }
                            
                            int placeX = cellX;
                            int placeZ = cellZ;
                            if (sRot == Rotation.CLOCKWISE_90) placeX += CROSSROAD_SIZE - 1;
                            
                            placeStructure(level, "imaginary_branch:city/crossroad_straight", placeX, PLACEMENT_Y, placeZ, chunkBox, sRot, 0);
                        } else {
                            // Corner junction (拐角路口)
                            Rotation cRot = Rotation.NONE;
                            // The rotation is keyed by the pair of sides present, turning
                            // clockwise from east plus south.
                            if (hasEast && hasSouth) cRot = Rotation.NONE;
                            else if (hasSouth && hasWest) cRot = Rotation.CLOCKWISE_90;
                            else if (hasWest && hasNorth) cRot = Rotation.CLOCKWISE_180;
                            else if (hasNorth && hasEast) cRot = Rotation.COUNTERCLOCKWISE_90;

                            int placeX = cellX;
                            int placeZ = cellZ;
                            if (cRot == Rotation.CLOCKWISE_90) placeX += CROSSROAD_SIZE - 1;
                            else if (cRot == Rotation.CLOCKWISE_180) { placeX += CROSSROAD_SIZE - 1; placeZ += CROSSROAD_SIZE - 1; }
                            else if (cRot == Rotation.COUNTERCLOCKWISE_90) placeZ += CROSSROAD_SIZE - 1;

                            placeStructure(level, "imaginary_branch:city/crossroad_corner_1", placeX, PLACEMENT_Y, placeZ, chunkBox, cRot, 0);
                        }
                    } else if (roadCount == 1) {
                        // Dead-end end piece (尽头)
                        Rotation dRot = Rotation.NONE;
                        // The single road's side picks the rotation: south NONE, west
                        // CLOCKWISE_90, north CLOCKWISE_180, east COUNTERCLOCKWISE_90.
                        if (hasWest) dRot = Rotation.CLOCKWISE_90;
                        else if (hasNorth) dRot = Rotation.CLOCKWISE_180;
                        else if (hasEast) dRot = Rotation.COUNTERCLOCKWISE_90;

                        int placeX = cellX;
                        int placeZ = cellZ;
                        if (dRot == Rotation.CLOCKWISE_90) placeX += CROSSROAD_SIZE - 1;
                        else if (dRot == Rotation.CLOCKWISE_180) { placeX += CROSSROAD_SIZE - 1; placeZ += CROSSROAD_SIZE - 1; }
                        else if (dRot == Rotation.COUNTERCLOCKWISE_90) placeZ += CROSSROAD_SIZE - 1;

                        placeStructure(level, "imaginary_branch:city/crossroad_end_1", placeX, PLACEMENT_Y, placeZ, chunkBox, dRot, 0);
                    } else {
                        // No local roads (isolated branch) -> pack lot!
                        packLot(level, cellX, cellZ, CROSSROAD_SIZE, CROSSROAD_SIZE, lotRandom, chunkBox, chunkX, chunkZ);
                    }
                    // Set whenever this branch runs, including when packLot pastes nothing.
                    placedAny = true;
                }

                // ====== 2. Place Straight Road Sections (16x25 or 25x16) ======
                int roadOffset = (CROSSROAD_SIZE - ROAD_WIDTH) / 2;  // 2
                // The 25-wide roads are centred in the 29-wide junction, leaving 2 blocks on each
                // side. The NS road starts at cellX+2 and the EW road at cellZ+2.
                int nsX = cellX + roadOffset;
                int ewZ = cellZ + roadOffset;

                // North-South straight sections
                if (buildNS) {
                    // Three pieces start at z = cellZ+29, +45 and +61 and end at cellZ+76, just
                    // before the next cell's junction.
                    for (int i = 0; i < STRAIGHT_COUNT; i++) {
                        int nsZ = cellZ + CROSSROAD_SIZE + (i * ROAD_LENGTH);
                        // Each 25×16 piece is pasted only if its footprint overlaps this chunk.
                        if (isIntersectingChunk(nsX, nsZ, ROAD_WIDTH, ROAD_LENGTH, chunkX, chunkZ)) {
                            placeStructure(level, "imaginary_branch:city/road_straight_ns", nsX, PLACEMENT_Y, nsZ, chunkBox, Rotation.NONE, 0);
                            placedAny = true;
                        }
                    }
                } else {
                    // No NS road: fill its 25x48 strip with buildings instead
                    packLot(level, nsX, cellZ + CROSSROAD_SIZE, ROAD_WIDTH, 48, lotRandom, chunkBox, chunkX, chunkZ);
                    placedAny = true;
                }

                // East-West straight sections
                if (buildEW) {
                    for (int i = 0; i < STRAIGHT_COUNT; i++) {
                        // Mirrors the NS loop along X, with the road 16 long by 25 wide.
                        int ewX = cellX + CROSSROAD_SIZE + (i * ROAD_LENGTH);
                        if (isIntersectingChunk(ewX, ewZ, ROAD_LENGTH, ROAD_WIDTH, chunkX, chunkZ)) {
                            placeStructure(level, "imaginary_branch:city/road_straight_ew", ewX, PLACEMENT_Y, ewZ, chunkBox, Rotation.NONE, 0);
                            placedAny = true;
                        }
                    }
                } else {
                    // No EW road: fill its 48x25 strip with buildings instead
                    packLot(level, cellX + CROSSROAD_SIZE, ewZ, 48, ROAD_WIDTH, lotRandom, chunkBox, chunkX, chunkZ);
                    placedAny = true;
                }

                // ====== 3. Pack buildings into blocks ======
                int lotStartX = cellX + ROAD_WIDTH + roadOffset;
                int lotStartZ = cellZ + ROAD_WIDTH + roadOffset;
                // With the 27 offset, a 52-block lot reaches cellX+78.
                int lotSize = 52;
                packLot(level, lotStartX, lotStartZ, lotSize, lotSize, lotRandom, chunkBox, chunkX, chunkZ);
                placedAny = true;
            }
        }

        // Step 3 sets this for every cell, so the method returns true whenever a server level
        // exists.
        return placedAny;
    }

    /**
     * Fills a rectangular area with randomly placed buildings and trees, avoiding overlaps.
     * Offsets used for placement are relative to (startX, startZ).
     */
    private void packLot(WorldGenLevel level, int startX, int startZ, int sizeX, int sizeZ, Random random, BoundingBox chunkBox, int chunkX, int chunkZ) {
        // Footprints are kept in lot-relative coordinates and only for this call, so collision
        // checks never see buildings from other lots.
        List<BoundingBox> placed = new ArrayList<>();

        // 1. Try to place mega park occasionally (if size is large enough)
        if (sizeX >= 48 && sizeZ >= 48 && random.nextFloat() < 0.08f) {
            // Only lots at least 48 on both sides qualify, with an 8% chance. For a 52×52 lot, lx
            // and lz are each drawn from 0..4.
            Rotation rot = Rotation.values()[random.nextInt(4)];
            int lx = random.nextInt(sizeX - 48 + 1);
            int lz = random.nextInt(sizeZ - 48 + 1);
            tryPlace(level, startX, startZ, lx, lz, rot, 48, 48, PARK_MEGA, chunkBox, chunkX, chunkZ, placed);
        }

        // 2. Place edge buildings along the four sides of the lot
        int[] edges = {0, 1, 2, 3};
        // Shuffle edges
        for (int i = 0; i < edges.length; i++) {
            // Randomizes the order in which the four sides are lined, so the first side processed
            // gets first claim on the corners.
            int swap = random.nextInt(4);
            int temp = edges[i];
            edges[i] = edges[swap];
            edges[swap] = temp;
        }

        for (int edge : edges) {
            int cursor = 0;
            // Sides 0 and 2 run along Z, so they are measured against sizeZ. Sides 1 and 3 run
            // along X and use sizeX.
            int maxCursor = (edge == 0 || edge == 2) ? sizeZ : sizeX;

            // Every attempt raises cursor by at least 1, so each side finishes.
            while (cursor < maxCursor) {
                CityBuilding b = EDGE_BUILDINGS[random.nextInt(EDGE_BUILDINGS.length)];
                
                // Roll whether to place 1 to 3 consecutive copies to create visual variety and controlled gaps
                int groupCount = random.nextInt(3) + 1;
                
                // Up to three copies of the same building go side by side. Copies that run past
                // the side's end fail the bounds test and only advance the cursor.
                for (int g = 0; g < groupCount; g++) {
                    
                    // calculate rotated dimensions
                    Rotation rot = Rotation.NONE;
                    int lx = 0, lz = 0;

                    // Each side turns the building a different way, so the rotation chosen below
                    // for each side determines which footprint dimension runs along that side.
                    if (edge == 0) { // Min X side
                        rot = Rotation.NONE;
                        lx = 0;
                        lz = cursor;
                    } else if (edge == 1) { // Min Z side
                        rot = Rotation.CLOCKWISE_90;
                        lx = cursor;
                        lz = 0;
                    } else if (edge == 2) { // Max X side
                        rot = Rotation.CLOCKWISE_180;
                        lx = sizeX;
                        lz = cursor;
                    } else if (edge == 3) { // Max Z side
                        rot = Rotation.COUNTERCLOCKWISE_90;
                        lx = cursor;
                        lz = sizeZ;
                    }

                    // Quarter turns swap the footprint. For example, building_2 (17×12) on side 1
                    // occupies 12 along X and 17 along Z.
                    int rotW = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90) ? b.lengthZ : b.widthX;
                    int rotL = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90) ? b.widthX : b.lengthZ;

                    // Adjust based on corner boundaries
                    if (edge == 2) lx = sizeX - rotW;
                    // Sides 2 and 3 are measured from the far edge, so the building sits flush
                    // against it.
                    if (edge == 3) lz = sizeZ - rotL;

                    // For example, on a 29×29 lot, building_13 (13×23) fits on side 0 only while
                    // cursor ≤ 6, because 6 + 23 = 29.
                    if (lx < 0 || lz < 0 || lx + rotW > sizeX || lz + rotL > sizeZ) {
                        cursor++;
                        continue;
                    }

                    // On success the cursor moves by the footprint's extent along the side; on a
                    // collision it moves by 1 and tries again.
                    if (tryPlace(level, startX, startZ, lx, lz, rot, rotW, rotL, b, chunkBox, chunkX, chunkZ, placed)) {
                        // Update cursor based on side orientation
                        cursor += (edge == 0 || edge == 2) ? rotL : rotW;
                    } else {
                        cursor++;
                    }
                }
            }
        }

        // 3. Place random core buildings inside the block to increase density and height variance
        int coreAttempts = 150;
        // Each of 150 tries picks a random building, rotation and position. tryPlace drops any try
        // that overlaps earlier footprints.
        for (int i = 0; i < coreAttempts; i++) {
            CityBuilding b = CORE_BUILDINGS[random.nextInt(CORE_BUILDINGS.length)];
            Rotation rot = Rotation.values()[random.nextInt(4)];
            int rotW = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90) ? b.lengthZ : b.widthX;
            int rotL = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90) ? b.widthX : b.lengthZ;

            // A building that cannot fit is skipped after its random draws have been made, which
            // keeps the sequence the same for every chunk.
            if (rotW > sizeX || rotL > sizeZ) continue;

            int lx = random.nextInt(sizeX - rotW + 1);
            int lz = random.nextInt(sizeZ - rotL + 1);
            tryPlace(level, startX, startZ, lx, lz, rot, rotW, rotL, b, chunkBox, chunkX, chunkZ, placed);
        }

        // 4. Scatter extra edge buildings into the remaining free space
        for (int i = 0; i < 100; i++) {
            // A second scatter of 100 tries with the edge set fills gaps left by the larger core
            // buildings.
            CityBuilding b = EDGE_BUILDINGS[random.nextInt(EDGE_BUILDINGS.length)];
            Rotation rot = Rotation.values()[random.nextInt(4)];
            int rotW = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90) ? b.lengthZ : b.widthX;
            int rotL = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90) ? b.widthX : b.lengthZ;

            if (rotW > sizeX || rotL > sizeZ) continue;

            int lx = random.nextInt(sizeX - rotW + 1);
            int lz = random.nextInt(sizeZ - rotL + 1);
            tryPlace(level, startX, startZ, lx, lz, rot, rotW, rotL, b, chunkBox, chunkX, chunkZ, placed);
        }

        // 5. Densely fill remaining free corners and spaces with small trees to simulate streets and parks
        int treeAttempts = 250;
        for (int i = 0; i < treeAttempts; i++) {
            CityBuilding tree = SMALL_TREES[random.nextInt(SMALL_TREES.length)];
            Rotation rot = Rotation.values()[random.nextInt(4)];
            // Small trees do not swap dimensions when rotated (by symmetry)
            int rotW = tree.widthX;
            // Trees get 250 tries. Their small footprints fit into gaps the buildings could not
            // use.
            int rotL = tree.lengthZ;

            if (rotW > sizeX || rotL > sizeZ) continue;

            int lx = random.nextInt(sizeX - rotW + 1);
            int lz = random.nextInt(sizeZ - rotL + 1);
            tryPlace(level, startX, startZ, lx, lz, rot, rotW, rotL, tree, chunkBox, chunkX, chunkZ, placed);
        }
    }

    /**
     * Claims the lot-relative footprint if it overlaps nothing already placed, then pastes the
     * building if it reaches this chunk. It returns whether the footprint was free, even when
     * nothing was pasted.
     */
    private boolean tryPlace(WorldGenLevel level, int startX, int startZ, int lx, int lz, Rotation rot, int rotW, int rotL, CityBuilding b, BoundingBox chunkBox, int chunkX, int chunkZ, List<BoundingBox> placed) {
        // Bounding box for collision detection
        BoundingBox checkB = new BoundingBox(lx, 0, lz, lx + rotW - 1, 0, lz + rotL - 1);
        // Boxes are inclusive and flat at y 0, so only X/Z overlap is compared.
        for (BoundingBox p : placed) {
            if (p.m_71049_(checkB)) {
                return false; // Collision!
            }
        }
        // The footprint is recorded before the chunk test. Chunks that paste none of the building
        // still keep the area occupied, so their later choices match.
        placed.add(checkB);

        // Calculate actual placement coordinates based on rotation origin
        int targetX = startX + lx;
        int targetZ = startZ + lz;

        int placeX = targetX;
        int placeZ = targetZ;

        // Uses the same corner shift as the junction pieces, so the rotated template covers
        // targetX..targetX+rotW-1 and targetZ..targetZ+rotL-1.
        if (rot == Rotation.CLOCKWISE_90) {
            placeX = targetX + rotW - 1;
        } else if (rot == Rotation.CLOCKWISE_180) {
            placeX = targetX + rotW - 1;
            placeZ = targetZ + rotL - 1;
        } else if (rot == Rotation.COUNTERCLOCKWISE_90) {
            placeZ = targetZ + rotL - 1;
        }

        // The test uses the unshifted footprint, which is the area the rotated template actually
        // covers.
        if (isIntersectingChunk(targetX, targetZ, rotW, rotL, chunkX, chunkZ)) {
            placeStructure(level, b.nbt, placeX, PLACEMENT_Y + b.yOffset, placeZ, chunkBox, rot, b.yOffset);
        }

        return true;
    }

    /**
     * Deterministic per cell and direction: a fresh Random seeded from the hash gives one draw,
     * which is true with probability chance.
     */
    private boolean shouldBuildRoad(long seed, int gx, int gz, String direction, float chance) {
        // Evaluates as (seed + gx*31337) XOR (gz*31337*31337 + direction.hashCode()), so "NS" and
        // "EW" give independent results for the same cell.
        long hash = seed + (gx * 31337L) ^ ((long) gz * 31337L * 31337L) + direction.hashCode();
        Random random = new Random(hash);
        return random.nextFloat() < chance;
    }

    /**
     * Inclusive range-overlap test on X and Z against the 16×16 chunk.
     */
    private boolean isIntersectingChunk(int structX, int structZ, int width, int length, int chunkX, int chunkZ) {
        int structMaxX = structX + width - 1;
        int structMaxZ = structZ + length - 1;
        int chunkMaxX = chunkX + 15;
        int chunkMaxZ = chunkZ + 15;
        // For example, x = 10 with width 25 covers 10..34. That overlaps a chunk at 32..47 but not
        // one at 48..63.
        return structX <= chunkMaxX && structMaxX >= chunkX && structZ <= chunkMaxZ && structMaxZ >= chunkZ;
    }

    /**
     * Looks up the template by its namespaced name through the server's template manager and
     * pastes it at (x, y, z) with the given rotation.
     */
    private void placeStructure(WorldGenLevel level, String nbtPath, int x, int y, int z, BoundingBox chunkBox, Rotation rot, int yOffset) {
        ServerLevel serverLevel = level.m_6018_();
        StructureTemplateManager templateManager = serverLevel.m_7654_().m_236738_();
        ResourceLocation nbtLocation = new ResourceLocation(nbtPath);

        // A name with no matching template pastes nothing and raises no error.
        templateManager.m_230407_(nbtLocation).ifPresent(template -> {
            BlockPos placePos = new BlockPos(x, y, z);

            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .m_74392_(false)
                    .m_74402_(true)
                    .m_74381_(chunkBox)
                    .m_74379_(rot);

            // The same position is passed as both paste arguments, and the level's random source
            // and flag 2 are used.
            template.m_230328_(level, placePos, placePos, settings, level.m_213780_(), 2);
        });
    }
}

/*
 * Runs a match-three board on a 9-by-7 grid of Board cells, where a null cell is a hole in the
 * level layout. loadLevel must run first: it builds the cells from LevelData, links neighbours,
 * records each column's first and last cell and stacks the starting pieces above the board. After
 * that, onUpdate drives everything each frame through shared flags. sweepLine, resolveMatches and
 * requestRefill set needsRefill. The refill pass waits until all pieces are idle, then fills empty
 * cells and sets needsCascade, which checkCascade consumes to pick a new hint or schedule a reset.
 * Score popups and cell effects are drawn from object pools.
 */
package game.board;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import actions.ActorBase;
import actions.PauseActor;
import actions.ReplayActor;
import actions.ResumeActor;
import actions.StartActor;
import actions.StopActor;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import app.level.tmx.LevelData;
import app.maze.ChainAnimation;
import app.maze.DropPopup;
import app.maze.LevelGrid;
import app.maze.TimerBar;
import app.scene.actor.Banner;
import app.scene.actor.DoubleEmitter;
import app.scene.actor.Indicator;
import app.scene.actor.TimedActor;
import action.DelayAction;
import action.FadeOutAction;
import action.MoveAction;
import action.ParallelAction;
import action.SequenceAction;
import action.ValueAction;
import action.WaitAction;
import camera.Camera;
import label.Font;
import label.ScoreLabel;
import modifier.MoveModifier;
import modifiers.ScaleFromTo;
import pool.ObjectPool;
import scene.SceneHolder;
import scene.SpriteGroup;
import sprite.TextureSprite;
import texture.TextureRegion;
import timer.ActionTimer;

/**
 * Central board manager that coordinates the puzzle grid: tile lifecycle, propagation, and
 * scoring effects.
 */
public final class GameBoard extends SpriteGroup {

    /** Amount of rows available on the grid. */
    private static final int ROW_COUNT = 9;

    /** Number of columns in each board row. */
    private static final int COLUMN_COUNT = 7;

    /** Idle duration before the streak multiplier is reset. */
    private static final float STREAK_RESET_DELAY = 2.5f;

    /** Cells of the currently suggested move, or null. */
    List linkedTiles;

    /** First and last occupied row of each column, or -1 when the column is empty. */
    final int[] firstFilledRow = new int[COLUMN_COUNT];
    /**
     * Used by checkLost, and -1 for columns without cells.
     */
    final int[] lastFilledRow = new int[COLUMN_COUNT];

    /** Grid storage for every tile position. */
    final Board[][] tiles;

    /** Scratch list used when picking random cells. */
    final List candidates;

    /** Spinning tile placed on a random top cell once the board has settled. */
    SpinningTile player;

    /** Banners shown when combo milestones are reached. */
    private final Banner[] effectSprites;

    /**
     * Set by checkLost and cleared only by loadLevel; isLost reports it.
     */
    private boolean lost;
    /**
     * Stays false until a frame in which every cell reports finished; that frame places the
     * spinning tile once, if none exists.
     */
    private boolean settled;
    /**
     * A refill request that stays set across frames until a frame where every piece is idle, so a
     * request made mid-animation is served later rather than lost.
     */
    private boolean needsRefill;
    /**
     * Set after a refill and by rebuildPieces; checkCascade keeps it set while any piece moves and
     * clears it only after choosing a hint or scheduling a reset.
     */
    boolean needsCascade;
    /**
     * Seconds since the last successful match pass; onUpdate resets comboCount once this reaches
     * STREAK_RESET_DELAY.
     */
    private float idleTime;
    /**
     * Matches resolved in the current streak; it sets the popup value as (comboCount + 1) * 100
     * and the milestones at 3, 6, 10, 15, 20 and so on.
     */
    private int comboCount;

    /** Random source used for hinting and refills. */
    final Random random = new Random();

    /**
     * Null until loadLevel; createPieceFor dereferences it, so no piece can be created before a
     * level is loaded, while attachEffect checks for null.
     */
    private LevelData levelData;
    int pendingCount;
    /**
     * Taken from the same block region as the row height; shakeBoard uses a sixth of it as the
     * shake offset.
     */
    private final float cellSize;

    final Font scoreFont;

    /** Overlay sprite centered on the board. */
    final TextureSprite titleLabel;

    /** Fires after ten seconds to make the current hint glow. */
    private final ActionTimer hintTimer;

    /** Object pools that recycle score popups and cell effects. */
    private final ObjectPool scorePool;
    /**
     * Package-visible pool whose entries are SceneHolders wrapping DropPopup scenes, as
     * spawnEffect's casts show.
     */
    final ObjectPool effectPool;

    /**
     * Creates the game board and primes all cell states.
     */
    public GameBoard() {
        // The board starts at 0,0, but flyTileTo and flyPieceTo subtract the board's x and y, so
        // they still hold if the group is moved.
        super(0.0f, 0.0f);

        // Create the logical grid.
        tiles = new Board[ROW_COUNT][COLUMN_COUNT];
        // A single scratch list shared by spawnEffect and showHint, each of which clears it first;
        // 50 is only the starting capacity of up to 63 cells.
        candidates = new ArrayList(50);

        player = null;

        // Milestone banners, filled in below.
        effectSprites = new Banner[4];

        // State flags
        lost = false;
        settled = false;
        needsRefill = false;
        needsCascade = false;
        idleTime = 0.0f;
        comboCount = 0;

        levelData = null;

        pendingCount = 0;

        // Derive layout metrics from the block sprite dimensions.
        TextureRegion backRegion = TextureManager.INSTANCE.getRegion(250);
        float columnWidth = backRegion.getWidth();
        float rowHeight = backRegion.getHeight();
        // The board size is the block size times the grid size; with a 64-pixel square block that
        // is 448 wide and 576 high.
        width = columnWidth * COLUMN_COUNT;
        height = rowHeight * ROW_COUNT;
        // Cell size follows the background block height.
        cellSize = TextureManager.INSTANCE.getRegion(250).getHeight();

        // Shared font for score popups.
        scoreFont = SoundManager.INSTANCE.getDarkFont();

        // Configure the title/status banner.
        titleLabel = new TextureSprite(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(260));
        // Centres the overlay; with a 448-wide board and a 200-wide label, x is (448 - 200) / 2 =
        // 124.
        titleLabel.setPosition((width - titleLabel.getWidth()) / 2.0f, (height - titleLabel.getHeight()) / 2.0f);

        // Allocate pooled gameplay effects and reusable timers.
        hintTimer = new DelayAction(10.0f, new ClearHighlightListener(this));
        // scorePool feeds showScorePopup with ScoreLabel scenes, and effectPool feeds spawnEffect,
        // both built with an argument of 10.
        scorePool = new HintPulse(this, 10);
        effectPool = new HintSequence(this, 10);

        int gemIndex = 0;

        // Banner i uses texture region 332 + i, so indexes 0 to 3 match the offsets that
        // showMilestone receives from resolveMatches.
        while (gemIndex < effectSprites.length) {
            effectSprites[gemIndex] = new Banner(0.0f, 0.0f, TextureManager.INSTANCE.getRegion(gemIndex + 332));
            gemIndex++;
        }
    }

    /**
     * Creates a tile of the given kind for the cell, or null for an unknown kind.
     */
    static Tile createTile(Board cell, int colorIndex) {
        // Kinds 0 through 14 each build a Tile of that kind bound to the cell, and any other value
        // returns null without creating anything.
        Tile tile = null;
        switch (colorIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                tile = new Tile(colorIndex, cell);
                break;
            default:
                return null;
        }
        return tile;
    }

    /**
     * Attaches the level's item behaviour to a freshly placed tile.
     */
    private void attachEffect(Tile tile) {
        // Nothing is attached when no level is loaded. Otherwise pickItemIndex chooses the
        // overlay: 0 to 2 give a ReplayActor carrying that value, 3 to 6 give one of the four
        // other actor types, and any other value leaves the tile without an overlay.
        ActorBase action = null;
        if (levelData != null) {
            int levelType = levelData.pickItemIndex();
            switch (levelType) {
                case 0:
                case 1:
                case 2:
                    action = new ReplayActor(tile, levelType);
                    break;
                case 3:
                    action = new StartActor(tile);
                    break;
                case 4:
                    action = new PauseActor(tile);
                    break;
                case 5:
                    action = new ResumeActor(tile);
                    break;
                case 6:
                    action = new StopActor(tile);
                    break;
                default:
                    break;
            }
            if (action != null) {
                tile.setOverlay(action);
            }
        }
    }

    /**
     * Creates a new tile for the cell using the level's colour choice.
     */
    private Tile createPieceFor(Board cell) {
        // The level picks the kind, so this works only after loadLevel has set levelData.
        return createTile(cell, levelData.pickColorIndex());
    }

    /**
     * Displays a celebratory banner and associated audio when combo thresholds trigger.
     */
    private void showMilestone(int offset, int score) {
        // The banner is centred horizontally and placed 66 percent down the free vertical space;
        // with a 576-high board and a 100-high banner, y is 476 * 0.66 = 314.16.
        Banner banner = effectSprites[offset];
        banner.showAt((getWidth() - banner.getScaledWidth()) / 2.0f, (getHeight() - banner.getScaledHeight()) * 0.66f, 1.0f);
        // The banner removes itself after two seconds through RemoveTile, so each milestone shows
        // briefly even though the same Banner object is reused.
        banner.addAction(new DelayAction(2.0f, new RemoveTile(this, banner)));
        addChild(banner);
        BoardController.instance.playStep(score);
        SoundManager.INSTANCE.playSound(27);
    }

    /**
     * Clears the temporary "pending" markers set while scanning the board for groups.
     * Prepares board flags before the next match resolution pass.
     */
    void flushPendingTiles() {
        // resolveMatches and checkCascade only examine cells not marked visited, so marks left
        // from an earlier scan would hide groups; every scan starts by calling this.
        int rowIndex = 0;
        while (rowIndex < ROW_COUNT) {
            int colIndex = 0;
            while (colIndex < COLUMN_COUNT) {
                Board current = tiles[rowIndex][colIndex];
                if ((current != null) && (current.isVisited())) {
                    current.clearFlag();
                }
                colIndex++;
            }
            rowIndex++;
        }
    }

    /**
     * Once every piece is idle, picks a new hint among the possible moves; when there is
     * none, schedules the board reset.
     */
    private void checkCascade() {
        // The method does nothing until a refill or rebuild has requested it.
        if (needsCascade) {
            int rowIndex = 0;
            while (rowIndex < ROW_COUNT) {
                int colIndex = 0;
                while (colIndex < COLUMN_COUNT) {
                    Board current = tiles[rowIndex][colIndex];
                    // Returns while any piece is still moving and leaves needsCascade set, so the
                    // hint is chosen on a later frame once the board is still.
                    if ((current != null) && (!current.isEmpty()) && (!current.getPiece().isIdle())) {
                        return;
                    }
                    colIndex++;
                }
                rowIndex++;
            }
            // The previous hint stops glowing before the moves are searched again, because the new
            // hint may be a different set of cells.
            if (linkedTiles != null) {
                int indicatorIdx = 0;
                while (indicatorIdx < linkedTiles.size()) {
                    ((Board) linkedTiles.get(indicatorIdx)).stopGlow();
                    indicatorIdx++;
                }
            }
            // Clears visited marks so the findPairs calls below start from a clean board.
            flushPendingTiles();
            List allLinks = new ArrayList();
            rowIndex = 0;
            while (rowIndex < ROW_COUNT) {
                int colIndex = 0;
                while (colIndex < COLUMN_COUNT) {
                    Board current = tiles[rowIndex][colIndex];
                    // Cells already marked visited by an earlier findPairs call in this scan, if
                    // it marks any, are skipped so that they do not start a second list.
                    if ((current != null) && (!current.isEmpty()) && (!current.isVisited())) {
                        List hintLinks = current.findPairs();
                        if (hintLinks != null) {
                            allLinks.add(hintLinks);
                        }
                    }
                    colIndex++;
                }
                rowIndex++;
            }
            if (allLinks.size() > 0) {
                // One possible move is picked at random as the hint. The timer is removed, reset
                // and added again, so the ten-second glow delay counts from now and the board
                // never holds the same timer twice.
                linkedTiles = (List) allLinks.get(random.nextInt(allLinks.size()));
                removeAction(hintTimer);
                hintTimer.reset();
                addAction(hintTimer);
            } else {
                if (linkedTiles != null) {
                    int indicatorIdx = 0;
                    while (indicatorIdx < linkedTiles.size()) {
                        ((Board) linkedTiles.get(indicatorIdx)).stopGlow();
                        indicatorIdx++;
                    }
                    linkedTiles = null;
                }
                // With no move left, ResetBoard runs after one second and CollapseColumns after
                // 2.5 seconds.
                addAction(new DelayAction(1.0f, new ResetBoard(this)));
                addAction(new DelayAction(2.5f, new CollapseColumns(this)));
            }
            // Cleared only after a decision, so exactly one hint or reset is produced per settled
            // board.
            needsCascade = false;
            return;
        }
    }

    /**
     * Picks a target cell (preferably an idle one below the spinning tile) and plays a
     * pooled effect on it.
     */
    void spawnEffect() {
        Board target = null;
        // Prefers cells under the spinning tile only while that tile is idle or moving; otherwise
        // the whole-board fallback below is used.
        if (player != null && (player.isIdle() || player.isMoving())) {
            candidates.clear();
            Board playerCell = player.getCell();
            // This collects idle, ordinary cells directly below the spinning tile.
            for (int row = playerCell.getRow() + 1; row < ROW_COUNT; row++) {
                Board cell = tiles[row][playerCell.getColumn()];
                if (cell != null && !cell.isLocked() && !cell.isSpecial() && !cell.isEmpty() && cell.getPiece().isIdle()) {
                    candidates.add(cell);
                }
            }
            if (!candidates.isEmpty()) {
                target = (Board) candidates.get(random.nextInt(candidates.size()));
            }
        }
        // The fallback first takes any unlocked cell that is not finished, and only if there is
        // none does it take any unlocked cell.
        if (target == null) {
            candidates.clear();
            for (int row = 0; row < ROW_COUNT; row++) {
                for (int col = 0; col < COLUMN_COUNT; col++) {
                    Board cell = tiles[row][col];
                    if (cell != null && !cell.isLocked() && !cell.isFinished()) {
                        candidates.add(cell);
                    }
                }
            }
            if (candidates.isEmpty()) {
                for (int row = 0; row < ROW_COUNT; row++) {
                    for (int col = 0; col < COLUMN_COUNT; col++) {
                        Board cell = tiles[row][col];
                        if (cell != null && !cell.isLocked()) {
                            candidates.add(cell);
                        }
                    }
                }
            }
            if (!candidates.isEmpty()) {
                target = (Board) candidates.get(random.nextInt(candidates.size()));
            }
        }
        if (target != null) {
            DropPopup effect = (DropPopup) ((SceneHolder) effectPool.acquire()).getScene();
            // Locking the target keeps later spawnEffect calls from choosing it again, because
            // every candidate filter requires an unlocked cell.
            target.setLocked(true);
            effect.setAnchor(target);
            addChild(effect);
            // The pooled popup is anchored to the cell and centred on it after being added to the
            // board.
            effect.centerIn(target);
        }
    }

    /**
     * Gives every column fresh pieces from the top down to its first hinting cell;
     * special pieces are reset and cells below that point are emptied.
     */
    void regeneratePieces() {
        // Each column is walked top-down. Ordinary cells get new pieces up to and including the
        // first hinting cell, and ordinary cells after it are emptied. For example, with a hinting
        // cell at row 3, rows 0 to 3 get pieces and rows 4 to 8 are cleared, while special cells
        // keep their piece in either case.
        for (int col = 0; col < COLUMN_COUNT; col++) {
            boolean blocked = false;
            for (int row = 0; row < ROW_COUNT; row++) {
                Board cell = tiles[row][col];
                if (cell != null) {
                    if (cell.isSpecial()) {
                        // A special cell's piece is cast to SpinningTile; its alpha is restored to
                        // full and it spins again.
                        SpinningTile special = (SpinningTile) cell.getPiece();
                        special.setAlpha(1.0f);
                        special.startSpin();
                    } else if (!blocked) {
                        Tile tile = createPieceFor(cell);
                        // Centres the new piece in its cell, so it appears in place without a
                        // fall.
                        tile.setPosition(cell.getX() + (cell.getWidth() - tile.getWidth()) / 2.0f,
                                cell.getY() + (cell.getHeight() - tile.getHeight()) / 2.0f);
                        cell.setPiece(tile);
                        if (cell.isHinting()) {
                            blocked = true;
                        }
                    } else {
                        cell.setPiece(null);
                    }
                }
            }
        }
    }

    /**
     * Returns the cell located at the requested grid coordinates.
     */
    public final Board getCell(int rowNumber, int colNumber) {
        // Rows run 0 to 8 and columns 0 to 6; holes return null, and indexes outside that range
        // throw ArrayIndexOutOfBoundsException.
        return tiles[rowNumber][colNumber];
    }

    /**
     * Displays a floating score banner above the target cell.
     */
    public final void showScorePopup(int animateWait, Board origin) {
        // The value depends only on the streak, not on the cell; with comboCount at 2 every popup
        // reads 300.
        int scoreVal = (comboCount + 1) * 100;

        SceneHolder holder =(SceneHolder) scorePool.acquire();

        ScoreLabel scoreLabel = (ScoreLabel) holder.getScene();
        scoreLabel.setText(String.format("%d", scoreVal));
        float labelX = origin.getX() + (origin.getWidth() - scoreLabel.getWidth()) / 2.0f;
        float labelY = origin.getY() + (origin.getHeight() - scoreLabel.getHeight()) / 2.0f;
        scoreLabel.setPosition(labelX, labelY);
        // Pooled labels can come back rotated or scaled from an earlier use, so both are reset
        // before the animation starts.
        scoreLabel.setRotation(0.0f);
        scoreLabel.setScale(0.25f);

        // After the first step, which receives the label and its pool holder, and a 0.1-second
        // wait, three tracks run together. The label rises half a cell over one second, it scales
        // from 0.25 to 0.75 and back to 0.5 about its centre in 0.25 seconds, and it waits 0.875
        // seconds before a 0.125-second fade, so the fade ends together with the rise.
        scoreLabel.addAction(new SequenceAction(new ShowHintDone(this, scoreLabel, holder), new WaitAction(0.1f),
                new ParallelAction(new MoveAction(1.0f, scoreLabel.getY(), scoreLabel.getY() - origin.getHeight() / 2.0f),
                        new SequenceAction(
                                new ScaleFromTo(0.125f, 0.25f, 0.75f, scoreLabel.getWidth() / 2.0f, scoreLabel.getHeight() / 2.0f),
                                new ScaleFromTo(0.125f, 0.75f, 0.5f, scoreLabel.getWidth() / 2.0f, scoreLabel.getHeight() / 2.0f)),
                        new SequenceAction(new DelayAction(0.875f), new FadeOutAction(0.125f)))));
        addChild(scoreLabel);
        BoardController.instance.playStep(scoreVal);

        return;
    }

    /**
     * Ends the run when the cell lies on or below the last row of its column.
     */
    public final void checkLost(Board targetCell) {
        // The threshold is the last row that holds a cell in that column; for a column whose cells
        // end at row 8, only a cell in row 8 meets the condition, and a column recorded as -1
        // meets it for every row.
        int rowNumber = targetCell.getRow();
        int colNumber = targetCell.getColumn();

        int thresh = lastFilledRow[colNumber];

        if (rowNumber >= thresh) {
            lost = true;
            // Removing the spinning tile from the scene is part of ending the run; the player
            // field itself still refers to it.
            removeChild(player);
        }
    }

    /**
     * Flies a tile copy from the cell to the timer bar.
     */
    public final void flyTileTo(Board origin, DoubleEmitter tileClone, TimerBar clockMeter) {
        // The start is centred in the cell, and the end is the centre of the timer bar converted
        // into board-local coordinates by subtracting the board's position.
        float startX = origin.getX() + (origin.getWidth() - tileClone.getScaledWidth()) / 2.0f;
        float startY = origin.getY() + (origin.getHeight() - tileClone.getScaledHeight()) / 2.0f;
        float endX = (clockMeter.getX() + clockMeter.getScaledWidth() / 2.0f) - tileClone.getWidth() / 2.0f - x;
        float endY = (clockMeter.getY() + clockMeter.getScaledHeight() / 2.0f) - tileClone.getHeight() / 2.0f - y;
        float travelDist =(float) Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY));
        // The flight lasts 0.1 seconds per cell height of distance; 320 pixels with 64-pixel cells
        // gives 0.5 seconds.
        float moveDuration = 0.1f * (travelDist / origin.getHeight());
        tileClone.setPosition(startX, startY);
        // The sequence runs TileAnimDone first, then the move, then a 0.2-second fade.
        tileClone.addAction(new SequenceAction(new TileAnimDone(this, tileClone, clockMeter),
                new MoveModifier(moveDuration, startX, endX, startY, endY), new FadeOutAction(0.2f)));
        addChild(tileClone);
    }

    /**
     * Flies a piece from the cell to the target while shrinking it.
     */
    public final void flyPieceTo(Board origin, TimedActor piece, LevelPanel levelPanel) {
        float startX = origin.getX() + (origin.getWidth() - piece.getWidth()) / 2.0f;
        float startY = origin.getY() + (origin.getHeight() - piece.getHeight()) / 2.0f;
        // The label position is converted to board-local coordinates, and the duration uses the
        // same 0.1 seconds per cell height as flyTileTo.
        float flyToX = levelPanel.getLabelX() - x;
        float flyToY = levelPanel.getLabelY() - y;
        float travelDist =(float) Math.sqrt((startX - flyToX) * (startX - flyToX) + (startY - flyToY) * (startY - flyToY));
        float moveDuration = 0.1f * (travelDist / origin.getHeight());
        piece.setPosition(startX, startY);
        // The move with its fade, the scale change to 0.8 over the move's duration and
        // TileMoveDone all start together.
        piece.addAction(new ParallelAction(new TileMoveDone(this, piece, levelPanel),
                new SequenceAction(new MoveModifier(moveDuration, startX, flyToX, startY, flyToY), new FadeOutAction(0.2f)),
                new ValueAction(moveDuration, piece.getScaleX(), 0.8f)));
        addChild(piece);
    }

    /**
     * Clears the whole column (mode 0) or row (mode 1) through the origin, outward from it.
     */
    public final void sweepLine(Board origin, Indicator edge) {
        // edge.currentState() chooses the line: 0 sweeps the column, 1 sweeps the row, and any
        // other value returns before anything changes.
        int rowNumber = origin.getRow();
        int colNumber = origin.getColumn();
        List trailCoords = new ArrayList();
        List trailNegative = new ArrayList();
        int lineMode = edge.currentState();
        int dot = 0;
        switch (lineMode) {
            case 0:
                // The origin sits first in the forward trail, so forward delays start at 0.1
                // seconds while backward ones start at 0. With the origin in row 4, row 5 waits
                // 0.1 and row 6 waits 0.2, while row 3 waits 0 and row 2 waits 0.1.
                trailCoords.add(origin);
                dot = rowNumber;
                while (dot < ROW_COUNT) {
                    Board gem = tiles[dot][colNumber];
                    if ((gem != null) && (gem != origin)) {
                        // Only ordinary pieces not already being removed are animated away and
                        // scored; empty, special or removing cells just get the same step delay.
                        if ((!gem.isEmpty()) && (!gem.isSpecial()) && (!gem.getPiece().isRemoving())) {
                            gem.animate(trailCoords.size() * 0.1f, null);
                            showScorePopup(trailCoords.size(), gem);
                        } else {
                             gem.startDelay(trailCoords.size() * 0.1f);
                        }
                        trailCoords.add(gem);
                    }
                    dot++;
                }
                dot = rowNumber - 1;
                while (dot >= 0) {
                    Board gem = tiles[dot][colNumber];
                    if ((gem != null) && (gem != origin)) {
                        if ((!gem.isEmpty()) && (!gem.isSpecial()) && (!gem.getPiece().isRemoving())) {
                            gem.animate(trailNegative.size() * 0.1f, null);
                            showScorePopup(trailNegative.size(), gem);
                        } else {
                            gem.startDelay(trailNegative.size() * 0.1f);
                        }
                        trailNegative.add(gem);
                    }
                    dot--;
                }
                break;
            case 1:
                trailCoords.add(origin);
                dot = colNumber;
                while (dot < COLUMN_COUNT) {
                    Board gem = tiles[rowNumber][dot];
                    if ((gem != null) && (gem != origin)) {
                        if ((!gem.isEmpty()) && (!gem.isSpecial()) && (!gem.getPiece().isRemoving())) {
                            gem.animate(trailCoords.size() * 0.1f, null);
                            showScorePopup(trailCoords.size(), gem);
                        } else {
                            gem.startDelay(trailCoords.size() * 0.1f);
                        }
                        trailCoords.add(gem);
                    }
                    dot++;
                }
                dot = colNumber - 1;
                while (dot >= 0) {
                    Board gem = tiles[rowNumber][dot];
                    if ((gem != null) && (gem != origin)) {
                        if ((!gem.isEmpty()) && (!gem.isSpecial()) && (!gem.getPiece().isRemoving())) {
                            gem.animate(trailNegative.size() * 0.1f, null);
                            showScorePopup(trailNegative.size(), gem);
                        } else {
                            gem.startDelay(trailNegative.size() * 0.1f);
                        }
                        trailNegative.add(gem);
                    }
                    dot--;
                }
                break;
            default:
                return;
        }

        // The sweep animation is removed after 0.2 seconds per cell of the longer trail plus 0.3;
        // trails of 5 and 4 give 1.3 seconds.
        LevelGrid anim = new LevelGrid(trailCoords, trailNegative, lineMode);
        anim.addAction(new DelayAction(0.2f * Math.max(trailCoords.size(), trailNegative.size()) + 0.3f, new ShiftFinishListener(this, anim)));
        addChild(anim);
        // The refill is requested now but runs only on the first frame when every piece is idle
        // again.
        needsRefill = true;
        SoundManager.INSTANCE.playSound(25);
        return;
    }

    /**
     * Loads a level layout and places the starting pieces above the board.
     */
    public final void loadLevel(LevelData newLevel) {
        // Clearing children and actions also drops the spinning tile, the pending hint timer and
        // any running shake, and nulling shake lets shakeBoard start again at once.
        clearChildren();
        clearActions();
        shake = null;
        player = null;

        lost = false;
        settled = false;
        needsRefill = false;
        needsCascade = false;
        idleTime = 0.0f;
        comboCount = 0;

        int layoutRow = 0;
        while (layoutRow < ROW_COUNT) {
            int layoutCol = 0;
            while (layoutCol < COLUMN_COUNT) {
                // Every slot becomes null first, so holes from the previous level never leak into
                // the new layout.
                tiles[layoutRow][layoutCol] = null;
                layoutCol++;
            }
            layoutRow++;
        }
        pendingCount = 0;
        levelData = newLevel;

        int layoutCol = 0;
        while (layoutCol < COLUMN_COUNT) {
            boolean hintCellReached = false;
            int layoutRow2 = 0;
            while (layoutRow2 < ROW_COUNT) {
                // A block tile of -1 marks a hole; otherwise both the block and mask values are
                // passed to Board plus one.
                int layoutX = newLevel.getBlockTile(layoutRow2, layoutCol);
                int tileIcon = newLevel.getMaskTile(layoutRow2, layoutCol);
                if (layoutX != -1) {
                    Board targetCell = new Board(layoutRow2, layoutCol, (layoutX + 1), (tileIcon +1));
                    tiles[layoutRow2][layoutCol] = targetCell;
                    // As in regeneratePieces, the cells after the first hinting cell of a column
                    // start empty.
                    if (!hintCellReached) {
                        Tile tile = createPieceFor(targetCell);
                        targetCell.setPiece(tile);

                        // Only tiles for which isOnBoard is true get the level's item overlay.
                        if (tile.isOnBoard()) {
                            attachEffect(tile);
                        }
                        if (targetCell.isHinting()) {
                            hintCellReached = true;
                        }
                    }
                }
                layoutRow2++;
            }
            // Stack the column's pieces above the board so they fall into place.
            int yOffsetWave = 1;
            // Row 8 is the bottom row, so stacking starts from the bottom of the column.
            layoutRow2 = 8;
            while (layoutRow2 >= 0) {
                Board intersection = tiles[layoutRow2][layoutCol];
                if ((intersection != null) && (!intersection.isEmpty())) {
                    Tile tile = intersection.getPiece();
                    // The k-th piece counted from the bottom goes to y = -(cellHeight * (k + 2)),
                    // so the bottom piece is at -3 cell heights and the one above it at -4, and
                    // the stacked order matches the column.
                    tile.setPosition(intersection.getX() + (intersection.getWidth() - tile.getWidth()) / 2.0f,
                            -(intersection.getHeight() * (yOffsetWave + 2)));
                    yOffsetWave++;
                }
                layoutRow2--;
            }
            layoutCol++;
        }

        // Columns without cells keep -1 in both arrays. Refill and checkLost rely on these bounds.
        int firstRowIndex = 0;
        while (firstRowIndex < COLUMN_COUNT) {
            firstFilledRow[firstRowIndex] = -1;
            lastFilledRow[firstRowIndex] = -1;
            int cursor = 0;

            while (cursor < ROW_COUNT) {
                if (tiles[cursor][firstRowIndex] != null) {
                    if (firstFilledRow[firstRowIndex] == -1) {
                        firstFilledRow[firstRowIndex] = cursor;
                    }
                    lastFilledRow[firstRowIndex] = cursor;
                }
                cursor++;
            }
            firstRowIndex++;
        }

        // Links each cell to its non-null grid neighbours; a hole leaves that link unset, so
        // matching and falling through the links stop at holes.
        int cursor = 0;
        while (cursor < ROW_COUNT) {
            int column = 0;

            while (column < COLUMN_COUNT) {
                Board gem = tiles[cursor][column];
                if (gem != null) {
                    int upIdx = cursor - 1;
                    if ((upIdx >= 0) && (upIdx < ROW_COUNT) && (column >= 0) && (column < COLUMN_COUNT) && (tiles[upIdx][column] != null)) {
                        gem.setUp(tiles[upIdx][column]);
                    }
                    int downIdx = cursor + 1;
                    if ((downIdx >= 0) && (downIdx < ROW_COUNT) && (column >= 0) && (column < COLUMN_COUNT) && (tiles[downIdx][column] != null)) {
                        gem.setDown(tiles[downIdx][column]);
                    }
                    int leftIdx = column - 1;
                    if ((cursor >= 0) && (cursor < ROW_COUNT) && (leftIdx >= 0) && (leftIdx < COLUMN_COUNT) && (tiles[cursor][leftIdx] != null)) {
                        gem.setLeft(tiles[cursor][leftIdx]);
                    }
                    int rightIdx = column + 1;
                    if ((cursor >= 0) && (cursor < ROW_COUNT) && (rightIdx >= 0) && (rightIdx < COLUMN_COUNT) && (tiles[cursor][rightIdx] != null)) {
                        gem.setRight(tiles[cursor][rightIdx]);
                    }
                }
                column++;
            }
            cursor++;
        }
    }

    /**
     * Returns whether either cell is part of a match.
     */
    public final boolean hasLinks(Board origin, Board swap) {
        // Visited marks are cleared first so that both collectMatches calls see the whole board.
        flushPendingTiles();
        List runOne = origin.collectMatches();
        List runTwo = swap.collectMatches();
        return (!runOne.isEmpty()) || (!runTwo.isEmpty());
    }

    /**
     * Exposes the shared cell sizing so helpers can position overlays.
     */
    public final float getCellSize() {
        return cellSize;
    }

    /**
     * Starts a chain animation from the given cell through up to five random idle cells.
     */
    public final void showHint(Board hintEntry) {
        // Candidates are every other cell holding an idle, non-special piece; the chain starts
        // with hintEntry and adds up to five of them.
        candidates.clear();

        int row = 0, col = 0;

        while (row < ROW_COUNT) {
            col = 0;
            while (col < COLUMN_COUNT) {
                Board cell = tiles[row][col];
                if ((cell != null) && (cell != hintEntry) && (!cell.isEmpty()) && (!cell.isSpecial()) && (cell.getPiece().isIdle())) {
                    candidates.add(cell);
                }
                col++;
            }
            row++;
        }
        if (!candidates.isEmpty()) {
            List randomHints = new ArrayList();
            randomHints.add(hintEntry);
            // With three candidates the chain is the entry plus three cells; with twenty it is the
            // entry plus five.
            int total = Math.min(5, candidates.size());
            int index = 0;

            while (index < total) {
                Board gem = (Board) candidates.get(random.nextInt(candidates.size()));
                if ((gem.getPiece().isIdle()) && (!randomHints.contains(gem))) {
                    randomHints.add(gem);
                } else {
                    // A duplicate pick undoes the step so the loop tries again; because candidates
                    // holds at least total distinct idle cells, a new cell is always left to be
                    // found.
                    index--;
                }
                index++;
            }
            ChainAnimation hintAnim = new ChainAnimation(randomHints, this);
            // ShowItemTask is set to run when the chain animation completes.
            hintAnim.setOnComplete(new ShowItemTask(this, hintAnim));
            addChild(hintAnim);
            return;
        }
        return;
    }

    /**
     * Performs gameplay logic for the board each frame.
     */
    @Override
    protected final void onUpdate(float delta) {
        int y;
        // Here x indexes rows and y indexes columns.
        int x = 0;
        while (x < ROW_COUNT) {
            y = 0;
            while (y < COLUMN_COUNT) {
                if (tiles[x][y] != null) {
                    // Each cell's per-frame flags are reset before the cell updates.
                    tiles[x][y].resetFlags();
                    tiles[x][y].update(delta);
                }
                y++;
            }
            x++;
        }
        if (needsRefill) {
            // Once every piece is idle, let pieces fall into empty cells and refill from above.
            x = 0;
            settleCheck:
            while (true) {
                if (x < ROW_COUNT) {
                    y = 0;
                    while (y < COLUMN_COUNT) {
                        Board cell =tiles[x][y];
                        if ((cell != null) && (!cell.isEmpty()) && (!cell.getPiece().isIdle())) {
                            // Any piece still moving leaves needsRefill set, so the refill is
                            // retried on the next frame.
                            break settleCheck;
                        }
                        y++;
                    }
                    x += 1;
                } else {
                    // Each column is scanned from the bottom; for every empty cell the search
                    // walks upward for something to fill it.
                    x = 0;
                    while (x < COLUMN_COUNT) {
                        int pendingRefill = 0;
                        y = ROW_COUNT - 1;
                        columnScan:
                        while (y >= 0) {
                            if ((tiles[y][x] != null) && (tiles[y][x].isEmpty())) {
                                Board entity = tiles[y][x];
                                int blocked;
                                int aboveRow = y - 1;
                                while (true) {
                                    if (aboveRow < 0) {
                                        // Reaching the top without finding a piece leaves the cell
                                        // open for a new piece.
                                        blocked = 0;
                                        break;
                                    }
                                    if (tiles[aboveRow][x] != null) {
                                        Board other = tiles[aboveRow][x];
                                        // A hinting cell above stops the search and blocks new
                                        // pieces, so cells below it stay empty, which matches
                                        // loadLevel and regeneratePieces.
                                        if (other.isHinting()) {
                                            blocked = 1;
                                            break;
                                        }
                                        if (!other.isEmpty()) {
                                            if (other.getPiece().isRemoving()) {
                                                // A piece being removed higher up ends the scan of
                                                // this column for the current pass.
                                                break columnScan;
                                            }
                                            if (other.isBusy()) {
                                                // When other.isBusy() is true, its piece moves down
                                                // into the empty cell and slides there, and the
                                                // vacated cell is found by the scan as it continues
                                                // upward.
                                                Tile fallen = other.getPiece();
                                                other.clearPiece();
                                                entity.setPiece(fallen);
                                                fallen.setCell(entity);
                                                fallen.slideTo(entity);
                                                blocked = 0;
                                                break;
                                            }
                                        }
                                    }
                                    aboveRow--;
                                }
                                if (entity.isEmpty() && blocked == 0) {
                                    Tile newPiece = createPieceFor(entity);
                                    // This column holds at least the current cell, so
                                    // firstFilledRow[x] is a valid row here.
                                    Board topCell = tiles[firstFilledRow[x]][x];
                                    pendingRefill++;
                                    // New pieces stack above the column's top cell, one cell
                                    // height apart in creation order; with the top cell at y=128
                                    // and 64-pixel cells, the first starts at y=64 and the second
                                    // at y=0, each plus the centring offset.
                                    newPiece.setPosition(entity.getX() + (entity.getWidth() - newPiece.getWidth()) / 2.0f, topCell.getY() - entity.getHeight() * pendingRefill + (entity.getHeight() - newPiece.getHeight()) / 2.0f);
                                    if (newPiece.isOnBoard()) {
                                        attachEffect(newPiece);
                                    }
                                    entity.setPiece(newPiece);
                                    newPiece.setCell(entity);
                                    newPiece.slideTo(entity);
                                }
                            }
                            y--;
                        }
                        x++;
                    }
                    // One pass covers every column, then the hint search is requested for when the
                    // slides finish.
                    needsRefill = false;
                    needsCascade = true;
                    break;
                }
            }
        }
        if (!settled) {
            x = 0;
            finishCheck:
            while (true) {
                if (x < ROW_COUNT) {
                    y = 0;
                    while (y < COLUMN_COUNT) {
                        Board cell =tiles[x][y];
                        // Waits until every cell reports finished before the spinning tile is
                        // placed.
                        if ((cell != null) && (!cell.isFinished())) {
                            break finishCheck;
                        }
                        y++;
                    }
                    x += 1;
                } else {
                    settled = true;
                    boolean playerActive = this.player != null;
                    if (!playerActive) {
                        // The spinning tile goes on the top cell of a random non-empty column;
                        // nextInt throws if the level has no cells.
                        List<Board> topCells = new ArrayList<>();
                        int column = 0;
                        while (column < firstFilledRow.length) {
                            if (firstFilledRow[column] != -1) {
                                topCells.add(tiles[firstFilledRow[column]][column]);
                            }
                            column++;
                        }
                        Board cell = topCells.get(random.nextInt(topCells.size()));
                        this.player = new SpinningTile(cell.getX() + cell.getWidth() / 2.0f, cell.getY() + cell.getHeight() / 2.0f, this, cell);
                        addChild(this.player);
                        // A hint search runs right after placement, and needsCascade decides
                        // whether that search does any work.
                        checkCascade();
                    }
                    break;
                }
            }
        }

        checkCascade();

        BoardController.prepare();

        // The idle time resets in resolveMatches, so 2.5 seconds without a match ends the streak.
        idleTime += delta;

        if ((idleTime >= STREAK_RESET_DELAY) && (comboCount > 0)) {
            comboCount = 0;
        }
        return;
    }

    /**
     * Returns the spinning tile placed on the board, or null.
     */
    public final SpinningTile getPlayer() {
        return player;
    }

    /**
     * Indicates whether the run has been lost.
     */
    public final boolean isLost() {
        return lost;
    }

    public final void requestRefill() {
        needsRefill = true;
    }

    /**
     * The running shake is kept so that a second shake can be refused while this one is
     * unfinished.
     */
    private SequenceAction shake;

    public final void shakeBoard() {
        // A shake that starts while another runs would take the moved position as its base and
        // leave the board off its place, away from where touches are mapped.
        if (shake != null && !shake.isFinished()) {
            return;
        }
        float baseX = this.x;
        float baseY = this.y;
        // The offset is a sixth of a cell, 10 pixels for 60-pixel cells, on both axes.
        float xLeft = baseX - (cellSize / 6.0f);
        float yUp = baseY + (cellSize / 6.0f);
        // Eight 0.03-second moves, 0.24 seconds in all, alternate between the base and the offset
        // point and end on the base.
        addAction(shake = new SequenceAction(new MoveModifier(0.03f, baseX, xLeft, baseY, yUp),
                new MoveModifier(0.03f, xLeft, baseX, yUp, baseY),
                new MoveModifier(0.03f, baseX, xLeft, baseY, yUp),
                new MoveModifier(0.03f, xLeft, baseX, yUp, baseY),
                new MoveModifier(0.03f, baseX, xLeft, baseY, yUp),
                new MoveModifier(0.03f, xLeft, baseX, yUp, baseY),
                new MoveModifier(0.03f, baseX, xLeft, baseY, yUp),
                new MoveModifier(0.03f, xLeft, baseX, yUp, baseY)));
        return;
    }

    /**
     * Clears every match whose pieces are all idle and awards combo milestones.
     */
    public final void resolveMatches() {
        // Marks are cleared so that each group is collected once in this pass.
        flushPendingTiles();
        boolean matched = false;
        int row = 0;
        while (row < ROW_COUNT) {
            int col = 0;
            while (col < COLUMN_COUNT) {
                Board gem = tiles[row][col];
                if ((gem != null) && (!gem.isEmpty())) {
                    if (!gem.isVisited()) {
                        List linkedBlocks = gem.collectMatches();
                        if (!linkedBlocks.isEmpty()) {
                            boolean allIdle = true;
                            int checkIdx = 0;
                            while (checkIdx < linkedBlocks.size()) {
                                // A group that still has a moving piece is left for a later call.
                                if (!((Board) linkedBlocks.get(checkIdx)).getPiece().isIdle()) {
                                    allIdle = false;
                                    break;
                                }
                                checkIdx++;
                            }
                            if (allIdle) {
                                if (linkedTiles != null) {
                                    int indicatorIdx = 0;
                                    while (indicatorIdx < linkedTiles.size()) {
                                        ((Board) linkedTiles.get(indicatorIdx)).stopGlow();
                                        indicatorIdx++;
                                    }
                                }
                                // The middle cell of the group, index 2 of 5, is the only one
                                // given a MatchCheck, so the callback fires once per group.
                                int centerIdx = linkedBlocks.size() / 2;

                                int idx = 0;
                                while (idx < linkedBlocks.size()) {
                                    Board currentGem = (Board) linkedBlocks.get(idx);
                                    int animIndex = currentGem.getPiece().getIndex();
                                    currentGem.animate(0.0f, idx != centerIdx ? null : new MatchCheck(this, linkedBlocks, currentGem, animIndex));
                                    // Each cell gets its own popup; all of them show the same
                                    // value because comboCount changes only after the loop.
                                    showScorePopup(idx, (Board) linkedBlocks.get(idx));
                                    // For groups of four or more this sound plays once for every
                                    // cell in the group.
                                    if (linkedBlocks.size() >= 4) {
                                        SoundManager.INSTANCE.playSound(12);
                                    }
                                    idx++;
                                }
                                // Each group counts toward the streak, so two groups in one pass
                                // add two; milestones fire at 3, 6 and 10, then at 15 and every 5
                                // after that.
                                comboCount++;
                                if (comboCount == 3) {
                                    showMilestone(0, 1000);
                                } else if (comboCount == 6) {
                                    showMilestone(1, 2000);
                                } else if (comboCount == 10) {
                                    showMilestone(2, 5000);
                                } else if (comboCount >= 15 && (comboCount - 15) % 5 == 0) {
                                    showMilestone(3, 10000);
                                }
                                matched = true;
                            }
                        }
                    }
                }
                col++;
            }
            row++;
        }
        if (matched) {
            // Set once per pass in which anything matched, together with the idle reset and sound
            // 14.
            needsRefill = true;
            idleTime = 0.0f;
            SoundManager.INSTANCE.playSound(14);
        }
    }

    /**
     * Slides every piece back to its own cell and then requests a new hint search.
     */
    public final void rebuildPieces() {
        int startRow = 0;
        while (startRow < ROW_COUNT) {
            int startCol = 0;
            while (startCol < COLUMN_COUNT) {
                Board targetCell = tiles[startRow][startCol];
                if ((targetCell != null) && (!targetCell.isEmpty())) {
                    targetCell.getPiece().slideTo(targetCell);
                }
                startCol++;
            }
            startRow++;
        }
        needsCascade = true;
    }

    /**
     * Draws all cell backgrounds first, then the pieces, then the remaining cell layer.
     */
    @Override
    protected final void drawSelf(GL10 gl, Camera camera) {
        // Three full passes put every piece above every cell background and the last cell layer
        // above every piece, so a piece moving across a neighbouring cell is not covered by it.
        int rowIndex = 0;
        int colIndex = 0;
        for (rowIndex = 0; rowIndex < ROW_COUNT; rowIndex++) {
            for (colIndex = 0; colIndex < COLUMN_COUNT; colIndex++) {
                Board cell = tiles[rowIndex][colIndex];
                // Skip empty squares
                if(cell == null)
                    continue;
                cell.draw(gl, camera);
            }
        }
        for (rowIndex = 0; rowIndex < ROW_COUNT; rowIndex++) {
            for (colIndex = 0; colIndex < COLUMN_COUNT; colIndex++) {
                Board cell = tiles[rowIndex][colIndex];
                // Skip empty squares
                if (cell == null)
                    continue;
                cell.drawPiece(gl, camera);
            }
        }
        for (rowIndex = 0; rowIndex < ROW_COUNT; rowIndex++) {
            for (colIndex = 0; colIndex < COLUMN_COUNT; colIndex++) {
                Board cell = tiles[rowIndex][colIndex];
                if (cell == null)
                    continue;
                cell.render(gl, camera);
            }
        }
    }
}

/*
 * Level-complete summary: a header, six labelled rows with number labels beside them, three star
 * icons with glow overlays, and up to three buttons. onShow reads the values stored by setScores,
 * setShowNext and setShowRestart. It lays everything out, resets every row, label and star to
 * transparent with no actions, and starts the reveal by queuing ChainStepOne on rowLevel.
 * animateStars and showPopupOrHint are static steps that act on a given screen. The back key
 * dismisses the hint panel, then the popup, before posting RefreshAction.
 */
package app.anim;

import android.opengl.GLES20;
import android.view.KeyEvent;

import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;
import camera.Camera;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import label.NumberLabel;
import label.ScoreLabel;
import app.level.Level;
import app.maze.LevelPanel;
import app.popup.HintOverlay;
import app.popup.PosterPopup;
import app.screen.GameScene;
import carousel.PosterInfo;
import com.valberia.jewelsmaze.GameApp;
import java.util.Random;
import ranking.ScoreRecord;
import scene.BlendedBaseSprite;
import scene.BlendedSprite;
import sprite.TextureSprite;
import sprite.TextureSpriteBase;

public final class LevelCompleteScreen extends Screen {

    TextureSprite header;

    /**
     * The six row sprites are stacked top to bottom in onShow. rowLevel's height sets the spacing
     * for all rows, and rowLevel's width sets the x position of every row except rowBonus.
     */
    private TextureSprite rowLevel;
    TextureSprite rowScore;
    TextureSprite rowMoves;
    TextureSprite rowTime;
    TextureSprite rowCombo;
    TextureSprite rowBonus;

    /**
     * Value labels drawn to the right of the rows. onShow resets all but valueBonus to 0 and sets
     * valuePercent from the stored percent; valueBonus text is written only by submitScore.
     */
    NumberLabel valueLevel;
    NumberLabel valueScore;
    ScoreLabel valuePercent;
    NumberLabel valueBonusScore;
    NumberLabel valueTotalScore;
    NumberLabel valueBonus;

    /**
     * Score values stored by setScores. totalScore always equals baseScore + bonusScore.
     */
    int bestScore = 0;
    int baseScore = 0;
    private int percent = 0;
    int bonusScore = 0;
    int totalScore = 0;
    int stars = 0;

    /**
     * All three are positioned in onShow. nextButton is always placed in the column, while the
     * other two are moved off-screen and hidden when their flag is false.
     */
    LevelPanel replayButton;
    LevelPanel menuButton;
    LevelPanel nextButton;

    /**
     * Visibility flags for replayButton (showNext) and menuButton (showRestart). Both start true
     * and are read only in onShow.
     */
    private boolean showRestart = true;
    private boolean showNext = true;

    /**
     * Stays null until showPopup receives a poster with a texture; every use in this class checks
     * it for null first.
     */
    PosterPopup popup = null;
    /**
     * Created in buildUi and used without a null check in onKeyDown, onShow and showPopupOrHint,
     * so buildUi must run before any of them.
     */
    HintOverlay helpPanel = null;
    /**
     * Probability, from 0 to 1, that a popup already shown but not opened is scheduled again. Each
     * scheduling multiplies it by 0.8, with a floor of 0.35.
     */
    float hintChance = 0.8f;

    /**
     * Used only for the popup draw; the hint draw in showPopupOrHint creates its own Random.
     */
    final Random random = new Random();

    /**
     * 星星图标
     */
    final TextureSpriteBase[] starGlows = new TextureSpriteBase[3];
    /**
     * Index i of starIcons and of starGlows is the same star. Loops take their bound from
     * starGlows but index both arrays, so the two must stay the same length.
     */
    final TextureSpriteBase[] starIcons = new TextureSpriteBase[3];

    public LevelCompleteScreen(GameScene screen, Camera host) {
        super(screen, host);
    }

    /**
     * 为每颗星星添加动画序列,然后提交后续任务
     */
    static void animateStars(LevelCompleteScreen screen) {
        // Each of the three icons gets its own SequenceAction built from a NoopListener, a 0.3 s
        // DelayAction and a 0.2 s WaitAction. IntroAnimator is posted once, after all three are
        // queued.
        for (int i = 0; i < screen.starGlows.length; i++) {
            screen.starIcons[i].addAction(new SequenceAction(new NoopListener(screen), new DelayAction(0.3f), new WaitAction(0.2f)));
        }
        GameApp.instance.post(new IntroAnimator(screen));
    }

    /**
     * 按概率延迟显示海报弹窗,未显示时可能延迟显示提示
     */
    static void showPopupOrHint(LevelCompleteScreen screen) {
        boolean popupShown;
        // Scheduled when the popup was never shown, or when it was not opened and the draw is within
        // hintChance.
        if (screen.popup != null && (!screen.popup.hasShown() || !screen.popup.wasOpened() && screen.random.nextFloat() <= screen.hintChance)) {
            // Decay with a floor: 0.8 becomes 0.64, then 0.512, then 0.4096; the next value,
            // 0.32768, is raised to 0.35 and stays there.
            screen.hintChance = screen.hintChance * 0.8f < 0.35f ? 0.35f : screen.hintChance * 0.8f;
            popupShown = true;
            // The popup step is attached to header, so onShow's header.clearActions() cancels it
            // if the screen is shown again within the 1 s.
            screen.header.addAction(new DelayAction(1.0f, new ClearBoardListener(screen)));
        } else {
            popupShown = false;
        }
        // A hint is considered only when no popup was scheduled, no ad is showing and the
        // hint was never shown. It then needs its own 65% draw and appears after 2.5 s.
        if (!popupShown && !AdManager.instance.getAdManager().isShowing() && !screen.helpPanel.hasShown() && new Random().nextFloat() <= 0.65f) {
            // Also attached to header, so it is cancelled the same way; ItemClearer runs after 2.5
            // s.
            screen.header.addAction(new DelayAction(2.5f, new ItemClearer(screen)));
        }
    }

    /**
     * 设置进度条
     */
    public final void setScores(int baseScore, int percent, int bonusScore, int stars, int bestScore) {
        // Values are only stored here. Example: baseScore 40 and bonusScore 200 give totalScore 240.
        this.baseScore = baseScore;
        this.percent = percent;
        this.bonusScore = bonusScore;
        totalScore = baseScore + bonusScore;
        this.bestScore = bestScore;
        this.stars = stars;
    }

    /**
     * 提交当前分数给 分数榜单 进行存储
     */
    public final void submitScore(int level, Level levelData, int score) {
        // The bonus label is set to "*" before the best-score check, whether or not this score is
        // a new best.
        valueBonus.setText("*");
        // Only a strictly higher score replaces the stored bestScore.
        if (score > levelData.getBestScore()) {
            // The local best is stored even when the scoreboard is not ready and nothing is saved
            // to it.
            levelData.setBestScore(score);
        }
        if (AdManager.instance.isScoreBoardReady()) {
            // The callback receives this screen, the level, the score and levelData to handle the
            // reply.
            AdManager.instance.getScoreBoard().saveRecord(new ScoreRecord(level, score), new ScoreQueryCallback(this, level, score, levelData));
        }
    }

    public final void showPopup(PosterInfo posterInfo) {
        // A poster without a texture leaves popup unchanged, so an earlier popup, or null, stays
        // in place.
        if (posterInfo.texture != null) {
            popup = new PosterPopup(this, posterInfo);
            popup.load();
        }
    }

    public final void setShowRestart(boolean showRestart) {
        // Takes effect at the next onShow; nothing moves while the screen is already showing.
        this.showRestart = showRestart;
    }

    public final void setShowNext(boolean showNext) {
        this.showNext = showNext;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes overlays innermost first: the hint panel, then the popup. Only when
                // neither is showing does it post RefreshAction.
                if (helpPanel.isShowing()) {
                    helpPanel.hide();
                } else if (popup != null && popup.isShowing()) {
                    popup.hide();
                } else {
                    GameApp.instance.post(new RefreshAction(this));
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    /**
     * 构建布局
     */
    @Override
    public final void buildUi() {
        // Every sprite starts at (0,0); onShow sets the real positions each time the screen
        // appears.
        header = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(296));
        scene.getLayer().attachChild(header);

        rowLevel = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(297));
        scene.getLayer().attachChild(rowLevel);

        rowScore = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(298));
        scene.getLayer().attachChild(rowScore);

        rowMoves = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(299));
        scene.getLayer().attachChild(rowMoves);

        rowTime = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(300));
        scene.getLayer().attachChild(rowTime);

        rowCombo = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(301));
        scene.getLayer().attachChild(rowCombo);

        rowBonus = new BlendedSprite(0f, 0f, TextureManager.INSTANCE.getRegion(322));
        scene.getLayer().attachChild(rowBonus);

        // 标签显示当前关卡和分数
        valueLevel = new NumberLabel(SoundManager.INSTANCE.getDarkFont(), "", 0.5f);
        // Scaling about the top-left corner keeps the label's left edge where onShow puts it while
        // the label shrinks to half the display scale.
        valueLevel.setScaleCenter(0f, 0f);
        valueLevel.setScale(GameApp.displayScale * 0.5f);
        scene.getLayer().attachChild(valueLevel);

        valueScore = new NumberLabel(SoundManager.INSTANCE.getDarkFont(), "", 0.5f);
        valueScore.setScaleCenter(0f, 0f);
        valueScore.setScale(GameApp.displayScale * 0.5f);
        scene.getLayer().attachChild(valueScore);

        // valuePercent is a ScoreLabel that starts as "0%"; the other labels are NumberLabels with
        // empty text and a 0.5 argument.
        valuePercent = new ScoreLabel(SoundManager.INSTANCE.getJewelsFont(), "0%");
        valuePercent.setScaleCenter(0f, 0f);
        valuePercent.setScale(GameApp.displayScale * 0.5f);
        scene.getLayer().attachChild(valuePercent);

        valueBonusScore = new NumberLabel(SoundManager.INSTANCE.getJewelsFont(), "", 0.5f);
        valueBonusScore.setScaleCenter(0f, 0f);
        valueBonusScore.setScale(GameApp.displayScale * 0.5f);
        scene.getLayer().attachChild(valueBonusScore);

        valueTotalScore = new NumberLabel(SoundManager.INSTANCE.getHotFont(), "", 0.5f);
        valueTotalScore.setScaleCenter(0f, 0f);
        valueTotalScore.setScale(GameApp.displayScale * 0.5f);
        scene.getLayer().attachChild(valueTotalScore);

        valueBonus = new NumberLabel(SoundManager.INSTANCE.getDarkFont(), "", 0.5f);
        valueBonus.setScaleCenter(0f, 0f);
        valueBonus.setScale(GameApp.displayScale * 0.5f);
        scene.getLayer().attachChild(valueBonus);

        // Each LevelPanel gets a texture region, an int and the Runnable run on tap.
        // replayButton's LevelReplayClick ends in nextLevel on the host.
        replayButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(292), 1, new LevelReplayClick(this));
        scene.getLayer().attachChild(replayButton);
        scene.registerTouchArea(replayButton);

        menuButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(290), 3, new ThreadPostLoader(this));
        scene.getLayer().attachChild(menuButton);
        scene.registerTouchArea(menuButton);

        nextButton = new LevelPanel(0f, 0f, TextureManager.INSTANCE.getRegion(291), 2, new ThreadPostRefresher(this));
        scene.getLayer().attachChild(nextButton);
        scene.registerTouchArea(nextButton);

        for (int i = 0; i < starGlows.length; i++) {
            starIcons[i] = new BlendedBaseSprite(0f, 0f, TextureManager.INSTANCE.getTiledRegion(274));
            starIcons[i].setScaleCenter(starIcons[i].getBaseWidth() / 2f, starIcons[i].getBaseWidth() / 2f);

            // The gap between stars is 30% of the icon's width. Example: a width and base width of
            // 100 give a gap of 30 and a total w of 360; on a layout 480 wide, startX is 60 and
            // the icons sit at x 60, 190 and 320.
            float availableSpace = 0.3f * starIcons[i].getWidth();
            float w = starIcons[i].getBaseWidth() * starGlows.length + availableSpace * 2f;

            float startX = (app.layout.Layout.width() / 2f) - (w / 2f);
            float x = startX + (i * (availableSpace + starIcons[i].getBaseWidth()));

            starIcons[i].setPosition(x, 0f);
            // Icons start on tile frame 1.
            starIcons[i].setFrame(1);
            scene.getLayer().attachChild(starIcons[i]);

            // The glow uses the same tiled region at the icon's x, starts fully transparent and is
            // attached after its icon.
            starGlows[i] = new BlendedBaseSprite(x, 0f, TextureManager.INSTANCE.getTiledRegion(274));
            starGlows[i].setScaleCenter(starIcons[i].getBaseWidth() / 2f, starIcons[i].getBaseWidth() / 2f);
            // Standard alpha blending: the source is weighted by its alpha and the destination by
            // one minus that alpha.
            starGlows[i].setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            starGlows[i].setAlpha(0f);
            scene.getLayer().attachChild(starGlows[i]);
        }

        helpPanel = new HintOverlay(this);
        helpPanel.init();
    }

    @Override
    protected final void onShow() {
        super.onShow();

        // Cancels any delayed popup or hint steps that showPopupOrHint queued on header during an
        // earlier showing.
        header.clearActions();

        if (popup != null && popup.isShowing()) {
            popup.hide();
        }

        if (helpPanel.isShowing()) {
            helpPanel.hide();
        }

        // segments ends as the number of visible buttons. With both flags true it is 4-1=3; with
        // either flag false it is 2; with both false it is 3-1-1=1.
        int segments = showRestart ? 4 : 3;
        if (!showNext) {
            segments--;
        }
        segments--;

        // spacing
        float titleLevelSpace = 0.18f * header.getHeight();
        float rowSpace = 0.5f * rowLevel.getHeight();
        float buttonSpace = 0.25f * nextButton.getHeight();
        float starSpace = titleLevelSpace / 3f;
        // start-Y
        float anchorY = 1.0f * (getTopMargin() - header.getHeight() - titleLevelSpace - (rowLevel.getHeight() * 6f + 5f * rowSpace) - starSpace - (starIcons[0].getHeight() + starSpace) - nextButton.getHeight() * segments - (segments - 1) * buttonSpace);
        anchorY *= 0.35f;
        float y = anchorY + (header.getHeight() + titleLevelSpace);
        // The star row adds half the difference between the star's height and its base height.
        float yStar = anchorY + (header.getHeight() + titleLevelSpace + (rowLevel.getHeight() * 6f + 5f * rowSpace) + starSpace + (starIcons[0].getHeight() - starIcons[0].getBaseHeight()) / 2f);
        float yButton = anchorY + (header.getHeight() + titleLevelSpace + (rowLevel.getHeight() * 6f + 5f * rowSpace) + starSpace + starIcons[0].getHeight() + starSpace);

        // START-POS
        header.setPosition(
                (app.layout.Layout.width() - header.getWidth()) / 2f,
                anchorY);

        // Rows end rowSpace/2 left of the centre line and values start rowSpace/2 right of it,
        // leaving a gap of rowSpace across the middle.
        rowLevel.setPosition(
                (app.layout.Layout.width() - rowSpace) / 2f - rowLevel.getWidth(),
                y + (0 * (rowLevel.getHeight() + rowSpace)));

        rowScore.setPosition(
                (app.layout.Layout.width() - rowSpace) / 2f - rowLevel.getWidth(),
                y + (1 * (rowLevel.getHeight() + rowSpace)));

        rowMoves.setPosition(
                (app.layout.Layout.width() - rowSpace) / 2f - rowLevel.getWidth(),
                y + (2 * (rowLevel.getHeight() + rowSpace)));

        rowTime.setPosition(
                (app.layout.Layout.width() - rowSpace) / 2f - rowLevel.getWidth(),
                y + (3 * (rowLevel.getHeight() + rowSpace)));

        rowCombo.setPosition(
                (app.layout.Layout.width() - rowSpace) / 2f - rowLevel.getWidth(),
                y + (4 * (rowLevel.getHeight() + rowSpace)));

        rowBonus.setPosition(
                (app.layout.Layout.width() - rowSpace) / 2f - rowBonus.getWidth(),
                y + (5 * (rowSpace + rowLevel.getHeight())));

        // Values are bottom-aligned to a row using valueLevel's height. valuePercent,
        // valueBonusScore and valueTotalScore sit on the moves, time and combo rows.
        valueLevel.setPosition(
                (app.layout.Layout.width() + rowSpace) / 2f,
                rowLevel.getY() + rowLevel.getHeight() - valueLevel.getHeight());

        valueScore.setPosition(
                (app.layout.Layout.width() + rowSpace) / 2f,
                rowScore.getY() + rowScore.getHeight() - valueLevel.getHeight());

        valuePercent.setPosition(
                (app.layout.Layout.width() + rowSpace) / 2f,
                rowMoves.getY() + rowMoves.getHeight() - valueLevel.getHeight());

        valueBonusScore.setPosition(
                (app.layout.Layout.width() + rowSpace) / 2f,
                rowTime.getY() + rowTime.getHeight() - valueLevel.getHeight());

        valueTotalScore.setPosition(
                (app.layout.Layout.width() + rowSpace) / 2f,
                rowCombo.getY() + rowCombo.getHeight() - valueLevel.getHeight());

        valueBonus.setPosition(
                (rowSpace + app.layout.Layout.width()) / 2f,
                rowBonus.getY() + rowBonus.getHeight() - valueLevel.getHeight());

        for (int i = 0; i < starGlows.length; i++) {
            // Only y changes. x keeps the centred spacing computed in buildUi, and each glow
            // follows its icon.
            starIcons[i].setPosition(starIcons[i].getX(), yStar);
            starGlows[i].setPosition(starIcons[i].getX(), yStar);
        }

        // Order: next level (replayButton), replay (menuButton), menu (nextButton). Hidden buttons
        // are skipped, so the rest close up from yButton.
        int row = 0;

        if (showNext) {
            replayButton.setPosition(
                    (app.layout.Layout.width() - nextButton.getWidth()) / 2f,
                    yButton + (row++ * (nextButton.getHeight() + buttonSpace)));
            replayButton.setVisible(true);
        } else {
            // A hidden button is moved to x = layout width as well as made invisible. row is not
            // advanced, so the later buttons close up.
            replayButton.setPosition(app.layout.Layout.width(), 0f);
            replayButton.setVisible(false);
        }

        if (showRestart) {
            menuButton.setPosition(
                    (app.layout.Layout.width() - nextButton.getWidth()) / 2f,
                    yButton + (row++ * (nextButton.getHeight() + buttonSpace)));
            menuButton.setVisible(true);
        } else {
            menuButton.setPosition(app.layout.Layout.width(), 0f);
            menuButton.setVisible(false);
        }

        // nextButton is always placed, in whichever row comes next, and its visibility is not
        // changed here.
        nextButton.setPosition(
                (app.layout.Layout.width() - nextButton.getWidth()) / 2f,
                yButton + (row++ * (buttonSpace + nextButton.getHeight())));

        // Rows, labels and stars all go to alpha 0 with their actions cleared, so a second showing
        // restarts the reveal instead of continuing an old one.
        rowLevel.setAlpha(0f);
        rowScore.setAlpha(0f);
        rowMoves.setAlpha(0f);
        rowTime.setAlpha(0f);
        rowCombo.setAlpha(0f);

        rowLevel.clearActions();
        rowScore.clearActions();
        rowMoves.clearActions();
        rowTime.clearActions();
        rowCombo.clearActions();
        rowBonus.setAlpha(0f);
        valueBonus.setAlpha(0f);

        // 向标签填充文字

        valueLevel.setValue(0);
        valueScore.setValue(0);
        // Percent comes from setScores, e.g. 75 gives "75%". The other values restart at 0.
        valuePercent.setText(String.format("%d%%", percent));
        valueBonusScore.setValue(0);
        valueTotalScore.setValue(0);
        valueLevel.setAlpha(0f);
        valueScore.setAlpha(0f);
        valuePercent.setAlpha(0f);
        valueBonusScore.setAlpha(0f);
        valueTotalScore.setAlpha(0f);
        valueLevel.clearActions();
        valueScore.clearActions();
        valuePercent.clearActions();
        valueBonusScore.clearActions();
        valueTotalScore.clearActions();
        rowBonus.clearActions();
        valueBonus.clearActions();

        // 星星渐变
        for (int i = 0; i < starGlows.length; i++) {
            starIcons[i].setAlpha(0f);
            starGlows[i].setAlpha(0f);
            starIcons[i].clearActions();
            starGlows[i].clearActions();
        }

        // The reveal starts here: ChainStepOne runs when rowLevel's 0.2 s wait ends, while
        // valueLevel gets a matching 0.2 s wait with no listener.
        rowLevel.addAction(new WaitAction(0.2f, new ChainStepOne(this)));
        valueLevel.addAction(new WaitAction(0.2f));
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    /**
     * 重新注册按钮的触摸区域
     */
    @Override
    public final void onUpdate() {
        // Registers all three buttons on every update, hidden ones included.
        scene.registerTouchArea(replayButton);
        scene.registerTouchArea(menuButton);
        scene.registerTouchArea(nextButton);
    }
}

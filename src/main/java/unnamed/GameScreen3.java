/*
 * Base scene that installs itself as GameScreen2.scene and keeps a parent scene link. Both entry
 * methods clear touch state, reset the scene, zero the flash timers of any existing buttons, and
 * set GameScreen2.baseY to 2. The static helpers act on selectedState of the menu, current-state
 * or third screen, but only for whichever of them is the active scene. drawMenu, onClose and
 * onEvent are hooks that subclasses may override.
 */
package unnamed;

public class GameScreen3 extends InterfaceRenderer {

    public final void resetTimers() {
        if (leftButton != null) leftButton.flashTimer = 0;
        if (rightButton != null) rightButton.flashTimer = 0;
        if (middleButton != null) middleButton.flashTimer = 0;
    }

    public GameScreen3 parent;

    public void setPhaseTwo() {
        GameScreen2.baseY = 2;
    }

    /**
     * A null argument keeps the existing parent. Here scene is assigned before resetScene runs,
     * while enter assigns it after resetScene.
     */
    public void enterFrom(GameScreen3 parent2) {
        if (parent2 != null) {
            parent = parent2;
        }
        GameScreen2.clearTouchState();
        GameScreen2.scene = this;
        GameScreen2.resetScene();
        resetTimers();
        setPhaseTwo();
    }

    /**
     * Unlike enterFrom, also hides customScene and leaves parent untouched.
     */
    public void enter() {
        GameScreen2.clearTouchState();
        GameScreen2.customScene.visible = false;
        GameScreen2.resetScene();
        GameScreen2.scene = this;
        resetTimers();
        setPhaseTwo();
    }

    /**
     * Does nothing when the active scene is none of the three screens.
     */
    public static void setSelectedState(byte state) {
        if (GameScreen2.scene == GameScreen2.menuScreen) {
            GameScreen2.menuScreen.selectedState = state;
        }
        if (GameScreen2.scene == GameScreen2.currentState) {
            GameScreen2.currentState.selectedState = state;
        }
        if (GameScreen2.scene == GameScreen2.thirdScreen) {
            GameScreen2.thirdScreen.selectedState = state;
        }

    }

    /**
     * The result depends only on whether the active scene's selectedState equals 1; any other
     * active scene gives false.
     */
    public static boolean isSelectedActive(@SuppressWarnings("unused") byte oldState) {
        if (GameScreen2.scene == GameScreen2.menuScreen) {
            if (GameScreen2.menuScreen.selectedState == 1) {
                return true;
            }
        }
        if (GameScreen2.scene == GameScreen2.currentState) {
            if (GameScreen2.currentState.selectedState == 1) {
                return true;
            }
        }
        if (GameScreen2.scene == GameScreen2.thirdScreen) {
            if (GameScreen2.thirdScreen.selectedState == 1) {
                return true;
            }
        }

        return false;
    }

    public static SpringPosition sharedTimer;

    public void drawMenu(Painter g) {
        super.drawMenu(g);
    }

    public void onClose() {
    }

    public void onEvent(int i) {
    }

}

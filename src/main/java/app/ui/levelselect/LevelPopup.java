package app.ui.levelselect;

import node.Node;

/**
 * The popup slot over the list, kept in front of it. Nothing in this version fills it.
 */
final class LevelPopup extends Node {
  LevelPopup() {
    super(0, 0);
  }
};

// Stand-in for the SUD game SDK's quick-start game view model (vendor, can't be had here); see BaseGameViewModel.
package com.alsania.roomgame;

public class QuickStartGameViewModel extends BaseGameViewModel {
}

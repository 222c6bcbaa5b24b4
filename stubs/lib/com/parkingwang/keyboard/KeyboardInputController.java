// Stand-in for the parkingwang vehicle-plate keyboard's input controller: holds the plate number being typed,
// shows it in the InputView and tells the listeners.
package com.parkingwang.keyboard;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    final InputView inputView;
    String number = "";

    KeyboardInputController(InputView inputView) {
        this.inputView = inputView;
    }

    public void addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
    }

    /** Sets the number shown, e.g. a saved plate; no listener is told. */
    public void updateNumber(String number) {
        this.number = number == null ? "" : number.length() > KeyboardEngine.MAX_LENGTH
                ? number.substring(0, KeyboardEngine.MAX_LENGTH) : number;
        inputView.showNumber(this.number);
    }

    void type(String key) {
        updateNumber(number + key);
        changed();
        if (number.length() == KeyboardEngine.MAX_LENGTH) completed(true);
    }

    void delete() {
        if (number.isEmpty()) return;
        updateNumber(number.substring(0, number.length() - 1));
        changed();
    }

    void changed() {
        for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(number, number.length() >= KeyboardEngine.LENGTH);
        }
    }

    void completed(boolean auto) {
        for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
            listener.onCompleted(number, auto);
        }
    }
}

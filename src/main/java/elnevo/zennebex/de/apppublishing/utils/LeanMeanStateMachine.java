package elnevo.zennebex.de.apppublishing.utils;

import java.util.HashMap;

/*
 * State machine replacement to store some few cases that may occur in the app
 * real state machine would be overkill
 */
public class LeanMeanStateMachine {

    /**
     * Created lazily on first getInstance call. Neither this nor the HashMap below is
     * synchronized.
     */
    private static LeanMeanStateMachine instance;

    public static LeanMeanStateMachine getInstance(){
        if(instance == null){
            instance = new LeanMeanStateMachine();
        }
        return instance;
    }

    /*
     * constant values OFFLINE_MESSAGE_SHOWN to ffinally make the lazymachine not so lazy anymore even if still simple
     */
    private static final String OFFLINE_MESSAGE_SHOWN = "OFFLINE_MESSAGE_SHOWN";


    /**
     * One state per identifier. saveState replaces any earlier value under the same identifier.
     */
    private HashMap<String, State> savedStates = new HashMap<>();

    public void saveState(String identifier, State state){
        savedStates.put(identifier, state);
    }

    public void clearState(String identifier){
        savedStates.remove(identifier);
    }

    public State getState(String identifier){
        return savedStates.get(identifier);
    }

    /**
     * Only a stored Boolean counts. A missing entry or a value of another type reads as false.
     */
    public boolean hasOfflineMessageShown(){
        State state = savedStates.get(OFFLINE_MESSAGE_SHOWN);
        boolean result = false;
        if(state != null && state.getValue() instanceof Boolean){
            result = (boolean) state.getValue();
        }
        return result;
    }

    public void setOfflineMessageShown(){
        State state = new  State<Boolean>(OFFLINE_MESSAGE_SHOWN, true);
        savedStates.put(OFFLINE_MESSAGE_SHOWN, state);
    }

    /**
     * After removal hasOfflineMessageShown returns false again.
     */
    public void resetOfflineMEssageShown(){
        savedStates.remove(OFFLINE_MESSAGE_SHOWN);
    }

}

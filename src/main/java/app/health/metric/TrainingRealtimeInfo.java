/*
 * Holds one live snapshot of a training session: a timestamp, a state byte, heart rate, steps,
 * training time, distance and calories. The three public constants give the state values for idle,
 * training and paused. setState stores any byte, so values other than 0, 1 and 2 are kept as
 * given. There is no constructor, so state starts at 0, which equals STATE_IDLE.
 */
package app.health.metric;

/**
 * 实时运动信息
 */
    public class TrainingRealtimeInfo {
        /**
         * These are bytes, so they compare directly with getState without casts, e.g. getState()
         * == STATE_PAUSED holds when state is 2.
         */
        public static final byte STATE_IDLE = 0x00; //空闲，主要指没有运动
        public static final byte STATE_TRAINING = 0x01; //训练中
        public static final byte STATE_PAUSED = 0x02; //已暂停

        private long timestamp; //实时的时间戳
        private byte state; //运动状态
        private int heartrate; //心率
        private int steps; //训练中的步数
        /**
         * An int set only by setTrainingTime; it is not computed from timestamp.
         */
        private int trainingTime; //训练时间
        private int distance; //距离
        private int calories; //热量

        /**
         * @return calories
         */
        public int getCalories() {
            return calories;
        }

        /**
         * @return distance
         */
        public int getDistance() {
            return distance;
        }

        /**
         * @return heartrate
         */
        public int getHeartrate() {
            return heartrate;
        }

    /**
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

        /**
         * @return state
         */
        public byte getState() {
            return state;
        }

        /**
         * @return steps
         */
        public int getSteps() {
            return steps;
        }

        /**
         * @return trainingTime
         */
        public int getTrainingTime() {
            return trainingTime;
        }

        /**
         * @param calories 锻炼热量
         */
        public void setCalories(int calories) {
            this.calories = calories;
        }

        /**
         * @param distance 距离
         */
        public void setDistance(int distance) {
            this.distance = distance;
        }

        /**
         * @param heartrate 实时心率
         */
        public void setHeartrate(int heartrate) {
            this.heartrate = heartrate;
        }

    /**
     * @param timestamp 实时的时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

        /**
         * @param state 当前运动状态
         */
        public void setState(byte state) {
            this.state = state;
        }

        /**
         * @param step 步数
         */
        public void setSteps(int step) {
            this.steps = step;
        }

        /**
         * @param trainingTime 训练时间
         */
        public void setTrainingTime(int trainingTime) {
            this.trainingTime = trainingTime;
        }

        @Override
        public String toString() {
            // The timestamp is left out of the output, and the state prints as its number, e.g. 1
            // rather than a name.
            return "CRPTrainingRealtimeInfo{" +
                    "state=" + state +
                    ", heartrate=" + heartrate +
                    ", steps=" + steps +
                    ", trainingTime=" + trainingTime +
                    ", distance=" + distance +
                    ", calories=" + calories +
                    '}';
        }
    }

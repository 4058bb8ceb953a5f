/*
 * Turns raw question data into a display-ready question on top of AppBaseExam. Both constructors
 * copy raw values into the fields and then call init(), which passes question, analysis and image
 * back through the overriding setters. setQuestion splits out the options, setAnalysis cleans the
 * explanation text, and setImage picks an image or video file name. isWrong caches, per baseID,
 * whether ExamDao reports the question as collected, and setWrong fills that cache directly.
 */
package com.dortazo.app.bean;

import android.text.TextUtils;

import com.dortazo.app.database.ExamDao;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.BaseExam;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.utils.StripTags;

import java.io.Serializable;

public class AppExam extends AppBaseExam implements Serializable {
    private String optionA = "";
    private String optionB = "";
    private String optionC = "";
    private String optionD = "";
    private String optionE = "";
    private String optionF = "";
    private String imageFile;
    private String videoFile;
    private String answer2User;

    /**
     * The baseID the cached wrong flag belongs to; when baseID no longer matches, isWrong queries
     * again.
     */
    private String wrongCheckedBaseId;
    private boolean wrong;
    private String tags;
    /**
     * score, know and pca are declared here as well as in the base class; this class's accessors
     * use these copies.
     */
    private int score;
    private String know;
    private Integer pca;

    public AppExam() {
    }

    /**
     * Re-runs the setters on values the constructors wrote directly. type must already be set,
     * because setQuestion throws on 0 and fails on null.
     */
    private void init() {


        setQuestion(question);
        setAnalysis(analysis);
        setImage(image);
    }

    public String getAnswer2User() {
        return answer2User;
    }

    public String getImageFile() {
        return imageFile;
    }

    @Override
    public String getKnow() {
        return know;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public String getOptionF() {
        return optionF;
    }

    @Override
    public Integer getPca() {
        return pca;
    }

    public int getScore() {
        return score;
    }

    public String getTags() {
        return tags;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public boolean isWrong() {
        String baseID = this.baseID;
        // The DAO query runs outside the lock; only the two cache fields are written together
        // inside it.
        if (wrongCheckedBaseId == null || !wrongCheckedBaseId.equals(baseID)) {
            boolean isColleted = ExamDao.getInstance().isCollected(this);
            synchronized (this) {
                wrong = isColleted;
                wrongCheckedBaseId = baseID;
            }
        }
        return wrong;
    }


    @Override
    public void setAnalysis(String analysis) {

        // When plain text is wanted, "<br/>" and literal backslash-n become newlines before the
        // tags are stripped; an empty input stores "".
        if (!Variable.htmlAnalysis) {
            if (!TextUtils.isEmpty(analysis)) {
                // 注意顺序，先替换"<br/>" 然后去掉其他Html标签
                analysis = analysis.replace("<br/>", "\n").replace("\\n", "\n");
                analysis = new StripTags().parse(analysis);
            } else {
                analysis = "";
            }
            super.setAnalysis(analysis);
        } else {
            // In HTML mode, literal backslash-n becomes "<br/>". An empty input leaves the current
            // analysis unchanged.
            if (!TextUtils.isEmpty(analysis)) {
                analysis = analysis.replace("\\n", "<br/>");
                super.setAnalysis(analysis);
            }
        }

    }

    public void setAnswer2User(String answer2User) {
        this.answer2User = answer2User;
    }

    @Override
    public void setImage(String image) {
        // The raw name is kept in the base field; only the derived names change.
        super.setImage(image);
        if (!TextUtils.isEmpty(image)) {
            // The replacements apply to every occurrence: "t_abc.mp4" becomes "abc.mp4" and goes
            // to videoFile, and "aq_12.jpg" becomes "12.jpg" and goes to imageFile.
            image = image.replace("aq_", "").replace("t_", "").replace("tp", "p");
            if (image.endsWith(".mp4")) {
                videoFile = image;
            } else {
                imageFile = image;
            }
        }
    }

    @Override
    public void setKnow(String know) {
        this.know = know;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public void setOptionF(String optionF) {
        this.optionF = optionF;
    }

    @Override
    public void setPca(Integer pca) {
        this.pca = pca;
    }

    @Override
    public void setQuestion(String question) {
        // Unboxes type, so a null type throws a NullPointerException before this check.
        if (type == 0) {
            throw new IllegalStateException("type不能为0,先设置题型type内容");
        }

        // Type 1 keeps the text as it is. Any other type has its "<br/>X、" markers reduced to
        // "<br/>" and is then split.
        if (type == 1) {
            this.question = question;
        } else {
            String[] strList = question.replace("<br/>A、", "<br/>").replace("<br/>B、", "<br/>").replace("<br/>C、", "<br/>").replace("<br/>D、", "<br/>").replace("<br/>E、", "<br/>").replace("<br/>F、", "<br/>").split("<br/>");
            // For example, "Q?<br/>A、x<br/>B、y" gives question "Q?", optionA "x" and optionB "y".
            // Options with no matching part keep their earlier value, "" by default.
            this.question = strList[0];
            if (strList.length > 1) {
                optionA = strList[1];
            }
            if (strList.length > 2) {
                optionB = strList[2];
            }
            if (strList.length > 3) {
                optionC = strList[3];
            }
            if (strList.length > 4) {
                optionD = strList[4];

            }
            if (strList.length > 5) {
                optionE = strList[5];

            }
            if (strList.length > 6) {
                optionF = strList[6];

            }
        }
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setWrong(boolean isColleted) {
        // Marks the flag as checked for the current baseID, so isWrong returns it without querying
        // ExamDao.
        synchronized (this) {
            wrong = isColleted;
            wrongCheckedBaseId = baseID;
        }
    }

    public AppExam(String baseID, String question, String image, String answer, int type,
                   int easyRank, String specialID,String analysis, String clearPicture,
                   String subjectType, int sortID, AnswerStatus status, String carType,
                   float errRate,String tags,Integer pca) {
        this.baseID = baseID;
        this.question = question;
        this.image = image;
        this.answer = answer;
        // type is assigned before init() runs, as setQuestion requires.
        this.type = type;
        this.easyRank = easyRank;
        this.specialID = specialID;
        this.analysis = analysis;
        this.clearPicture = clearPicture;
        this.subjectType = subjectType;
        this.sortID = sortID;
        this.status = status;
        this.carType = carType;
        this.ErrRate = errRate;
        this.tags = tags;
        this.pca = pca;
        init();
    }

    /**
     * Maps BaseExam's raw columns onto question fields: tm is the question, tp the image, da the
     * answer, tx the type, fx the analysis and tpb the clear picture. The subject comes from
     * getTikuID, and carType.name supplies the car type.
     */
    public AppExam(BaseExam exam, CarType carType, SubjectType subjectType) {
        baseID = exam.getBaseID();
        question = exam.getTm();
        image = exam.getTp();
        answer = exam.getDa();
        type = exam.getTx();
        easyRank = exam.getEasyRank();
        specialID = exam.getSpecialID();
        analysis = exam.getFx();
        clearPicture = exam.getTpb();
        tags = exam.getTags();
        this.subjectType = exam.getTikuID();
        this.carType = carType.name;
        sortID = exam.getSortID();
        // Every question built from BaseExam starts unanswered.
        this.status = AnswerStatus.NONE;

        themeId = exam.getThemeId();
        ErrRate = exam.getErrRate();
        know = exam.getKnow();
        pca = exam.getPCA();

        init();

    }


}

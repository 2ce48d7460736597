package com.kakao.api;

/**
 * 웹뷰 처리중 발생하는 에러에 관한 정보를 담습니다.
 *
 *
 */
public class GameWebViewException extends Throwable {
    private final String message;

    /**
     * 생성자
     *
     * @param errorCode 에러 코드
     * @param description 에러 설명
     * @param url 에러를 발생시키는 url
     */
    public GameWebViewException(int errorCode, String description, String url) {
        // Built once from the parts given, with null parts left out, for example "code = -2, url =
        // x".
        StringBuilder b = new StringBuilder( );
        b.append("code = ");
        b.append(errorCode);

        if (description != null) {
            b.append(", msg = ");
            b.append(description);
        }
        if (url != null) {
            b.append(", url = ");
            b.append(url);
        }
        this.message = b.toString( );
    }

    /**
     * 메세지를 불러옵니다.
     *
     * @return 메세지
     */
    @Override
    public String getMessage() {
        return message;
    }
}

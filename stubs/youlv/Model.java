/*
 * Stand-in for the app's backend server: the state it keeps (see LawyerServer).
 * Each field is named exactly as the JSON key the app's com.evromex.jsoncontent beans read, so
 * that Gson writes these objects straight into the replies. Fields the app does not read are the
 * server's own (password never goes out).
 */
package youlv;

import java.util.ArrayList;
import java.util.List;

final class Model {
	private Model() {
	}

	/** Anything kept under an id. */
	static class Item {
		Integer id;
	}

	/** A user: registered (phone + password), company (isEnterprise) or visitor. */
	static class User extends Item {
		String phone;
		String password;
		Boolean visitor;
		String name;
		String address;
		String qq;
		String thumb;
		Integer integral;
		Boolean isEnterprise;
		String device;
		Integer userConnLawyerId;
		String companyabout;
		String signingTime;
		String endsigningTime;
		String largerthumb;
		String lastSign;
	}

	static class Specialty extends Item {
		String specialtyName;
	}

	/** A lawyer (level true) or a lawyer's assistant (level false); the phone is the chat id. */
	static class Lawyer extends Item {
		String firstName;
		String lastName;
		String phone;
		String thumb;
		Boolean level;
		String officeName;
		String officeAddress;
		Integer age;
		Integer workLife;
		List<Integer> specialtyIds = new ArrayList<Integer>();
		String specialty;
		List<Specialty> specialtys = new ArrayList<Specialty>();
		String lawyerIntroduce;
		Double avgPraise;
		Integer countPraise;
	}

	/** A classic case, type 1..9 as the categories of the app's CaseFragment. */
	static class Case extends Item {
		Integer type;
		Integer lawyerId;
		String title;
		String thumb;
		Integer lookCount;
		String createAt;
		String content;
	}

	static class Anecdote extends Item {
		String title;
		String thumb;
		String createAt;
		String content;
	}

	/**
	 * A product of the product tab (productId null) or a producer's offer of one (productId set).
	 * A face-to-face product (ismeet) carries its detail itself; the others list producers.
	 */
	static class Product extends Item {
		Integer productId;
		String name;
		String thumb;
		Boolean ismeet;
		Boolean company;
		Integer lawyerId;
		String title;
		Double deposit;
		String description;
		String theme;
		String term;
		String standard;
		String sue;
		Double current;
		String limitation;
		String serverthumb;
	}

	static class Consult extends Item {
		Integer userId;
		Integer partnerId;
		Integer lawyerId;
		Boolean open;
		String createAt;
	}

	static class Require extends Item {
		String requireContext;
	}

	/** A record (order): type 1 writ, type 3 phone consultation. */
	static class Record extends Item {
		Integer type;
		String wsType;
		Double price;
		String timeSolt;
		String createAt;
		String recordNo;
		List<Require> requires = new ArrayList<Require>();
		Integer userId;
		Integer lawyerId;
		String zxType;
		Boolean linePay = false;
		Boolean payed = false;
		String payAt;
		String payTrande_no;
		Boolean isSuccess = false;
		String yuangao;
		String beigao;
		Boolean isPraise = false;
		Integer specialtyId;
		Integer consultId;
	}

	/** A user's praise of a lawyer. */
	static class Praise extends Item {
		Double lServiceScore;
		Double lAttitudeScore;
		Boolean isSolve;
		Integer userId;
		Integer lawyerId;
		String uCreateAt;
		String userToLawyerContent;
		String lawyerToUserContent;
		String lCreateAt;
		Double userScore;
		Integer recordId;
		String userName;
	}

	/** Status 0 unpaid, 1 paid, 3 finished. */
	static class ProductOrder extends Item {
		String orderNum;
		Integer userId;
		Integer productId;
		Integer lawyerId;
		String name;
		String thumb;
		Double current;
		String phone;
		String address;
		String meettime;
		Boolean myself;
		Boolean ismeet;
		Integer status;
		Boolean isComment;
		String createAt;
		String completeAt;
	}

	static class ProductComment extends Item {
		Integer productId;
		Integer orderId;
		Integer userId;
		String username;
		String createAt;
		Double level;
		String content;
	}

	static class Feedback {
		Integer userId;
		String content;
		String terminal;
		String createAt;
	}

	static class Version {
		String uversion;
		String updateurl;
	}

	/** The seed file's shape. */
	static class Seed {
		List<User> users;
		List<Specialty> specialties;
		List<Lawyer> lawyers;
		List<Case> cases;
		List<Anecdote> anecdotes;
		List<Product> products;
		List<Product> producers;
		List<Praise> praises;
		List<ProductComment> productComments;
		Version version;
	}
}
